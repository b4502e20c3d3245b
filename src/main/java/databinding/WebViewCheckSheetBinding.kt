package databinding

import android.view.View
import android.widget.Button
import nl.brasario.auctionplatform.R

/**
 * Binding of i_alert_webview_sheet: the sheet's four buttons; it binds no variables.
 */
class WebViewCheckSheetBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val installWebviewButton: Button = root.requireViewById(R.id.install_webview_button)
    val chooseWebviewButton: Button = root.requireViewById(R.id.choose_webview_button)
    val openBrowserButton: Button = root.requireViewById(R.id.open_browser_button)
    val retryButton: Button = root.requireViewById(R.id.retry_button)

    /**
     * bind() sets nothing; the binding only looks up the sheet's four buttons.
     */
    override fun bind() = Unit
}
