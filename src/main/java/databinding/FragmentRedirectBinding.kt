/*
 * Shows where a redirect leads. Setting viewModel stores it and calls changed(). bind() then
 * formats redirect_message with the view model's destinationUrl into the message view. The
 * progress indicator and the browser button are only exposed.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.progressindicator.LinearProgressIndicator
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.redirect.presentation.RedirectViewModel

/**
 * Binding of fragment_redirect: where the dialog leads, its countdown and the button that goes now.
 */
internal class FragmentRedirectBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val message: TextView = root.requireViewById(R.id.message)
    val progressIndicator: LinearProgressIndicator = root.requireViewById(R.id.progress_indicator)
    val openBrowser: Button = root.requireViewById(R.id.open_browser)

    var viewModel: RedirectViewModel? = null
        set(value) {
            field = value
            changed()
        }

    override fun bind() {
        // A missing view model or a null URL leaves the message unchanged.
        val url = viewModel?.destinationUrl ?: return
        message.text = root.context.getString(R.string.redirect_message, url)
    }
}
