package databinding

import android.view.View
import android.widget.Button
import androidx.databinding.ViewDataBinding
import nl.brasario.auctionplatform.R

/**
 * Binding of fragment_consent_details: the consent content and its two buttons.
 */
class FragmentConsentDetailsBinding(bindingComponent: Any?, root: View) : ViewDataBinding(bindingComponent, root, 0) {
    val content = FragmentConsentDetailsContentBinding(bindingComponent, root.requireViewById(R.id.content))
    val btnAcceptAll: Button = root.requireViewById(R.id.btn_accept_all)
    val btnAcceptSelected: Button = root.requireViewById(R.id.btn_accept_selected)

    init {
        setRootTag(root)
    }

    override fun executeBindings() {
        content.executePendingBindings()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    override fun setVariable(variableId: Int, value: Any?) = false

    override fun invalidateAll() = requestRebind()

    override fun hasPendingBindings() = false
}
