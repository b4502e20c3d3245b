/*
 * Wires a registration form to a RegistrationViewModel when viewModel is set, using the view
 * tree's lifecycle owner, and skips the wiring if there is none. The name, last-name and phone
 * fields are filled from their LiveData and show their errors. The newsletter box is kept in step
 * both ways, and the register button follows isAllInputValidLiveData. The password input, the
 * phone extension and the terms views are only exposed.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.brasario.components.ui.passwordinput.PasswordInputComponent
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.registration.presentation.RegistrationViewModel
import text.DialogText
import text.resolve

/**
 * Binding of fragment_registration: the fields, filled from [viewModel]'s form with their errors,
 * the newsletter box, and the register button, on once the whole form is valid.
 */
class FragmentRegistrationBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val etName: EditText = root.requireViewById(R.id.et_name)
    val etLastName: EditText = root.requireViewById(R.id.et_last_name)
    val tvPhoneExtensionSelector: TextView = root.requireViewById(R.id.tv_phone_extension_selector)
    val etPhoneNumber: EditText = root.requireViewById(R.id.et_phone_number)
    val passwordInput: PasswordInputComponent = root.requireViewById(R.id.password_input)
    val newsletterCheckbox: CheckBox = root.requireViewById(R.id.newsletter_checkbox)
    val tvTerms: TextView = root.requireViewById(R.id.tv_terms)
    val registerButton: Button = root.requireViewById(R.id.register_button)

    internal var viewModel: RegistrationViewModel? = null
        set(value) {
            field = value
            val owner = root.findViewTreeLifecycleOwner() ?: return
            value ?: return
            // A local helper, so each error LiveData sets or clears its field's error the same
            // way; a null DialogText clears it.
            fun LiveData<out DialogText?>.shows(field: EditText) = observe(owner) { field.error = it?.resolve(root.context) }
            // Text flows only from the model into these fields here; no listener writes edits
            // back.
            value.nameTextLiveData.fills(etName, owner)
            value.lastNameTextLiveData.fills(etLastName, owner)
            value.phoneTextLiveData.fills(etPhoneNumber, owner)
            value.nameErrorLiveData.shows(etName)
            value.lastNameErrorLiveData.shows(etLastName)
            value.phoneErrorLiveData.shows(etPhoneNumber)
            value.newsletterLiveData.observe(owner) { newsletterCheckbox.isChecked = it }
            // When the observer above changes isChecked, this listener writes that same value back
            // once. It stops there, because setting isChecked to its current state fires no
            // change.
            newsletterCheckbox.setOnCheckedChangeListener { _, checked -> value.newsletterLiveData.value = checked }
            value.isAllInputValidLiveData.observe(owner) { registerButton.isEnabled = it }
        }

    override fun bind() = Unit
}
