/*
 * Wires a phone-number change screen to ChangePhoneNumberViewModel when viewModel is set. The
 * number field is filled from phoneNumber and writes back to it, the selector shows the chosen
 * extension's shortName, uiEvents set or clear the field's error, and isValid enables saving. The
 * wiring needs the view tree's lifecycle owner, so set viewModel after the root is attached.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.findViewTreeLifecycleOwner
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.phoneverify.changephonenumber.ChangePhoneNumberViewModel

/**
 * Binding of fragment_change_phone_number: the number, both ways, its country and error, and the
 * save button, on while the number is valid.
 */
class FragmentChangePhoneNumberBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val tvPhoneExtensionSelector: TextView = root.requireViewById(R.id.tv_phone_extension_selector)
    val etPhoneNumber: EditText = root.requireViewById(R.id.et_phone_number)
    val btnSave: Button = root.requireViewById(R.id.btn_save_changes)

    var viewModel: ChangePhoneNumberViewModel? = null
        set(value) {
            field = value
            val owner = root.findViewTreeLifecycleOwner() ?: return
            value ?: return
            value.phoneNumber.fills(etPhoneNumber, owner)
            // Each change of text sets phoneNumber, so the model follows the field keystroke by
            // keystroke.
            etPhoneNumber.doAfterTextChanged { value.phoneNumber.value = it.toString() }
            value.selectedExtension.observe(owner) { tvPhoneExtensionSelector.text = it.shortName }
            value.uiEvents.observe(owner) { etPhoneNumber.error = it?.text(root.context) }
            value.isValid.observe(owner) { btnSave.isEnabled = it }
        }

    override fun bind() = Unit
}
