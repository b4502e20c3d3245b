/*
 * Wraps a consent details screen. Its content view gets its own
 * FragmentConsentDetailsContentBinding, sharing the same bindingComponent, and each bind of the
 * outer binding calls executePendingBindings on that inner one.
 */
package databinding

import android.view.View
import android.widget.Button
import nl.brasario.auctionplatform.R

/**
 * Binding of fragment_consent_details: the consent content and its two buttons.
 */
class FragmentConsentDetailsBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val content = FragmentConsentDetailsContentBinding(bindingComponent, root.requireViewById(R.id.content))
    val btnAcceptAll: Button = root.requireViewById(R.id.btn_accept_all)
    val btnAcceptSelected: Button = root.requireViewById(R.id.btn_accept_selected)

    override fun bind() {
        content.executePendingBindings()
    }
}
