/*
 * Wires a login screen's e-mail field and continue button to a LoginViewModel when viewModel is
 * set. The field and emailInputTextLiveData are kept in step both ways. The error, the outline
 * colour and the button's enabled state flow only from the model to the views. The wiring uses the
 * view tree's lifecycle owner and is skipped if there is none yet.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.findViewTreeLifecycleOwner
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.login.presentation.LoginViewModel

/**
 * Binding of fragment_login: the e-mail field, kept both ways with [viewModel], its error and
 * outline, and the buttons, on only for an address that is one.
 */
class FragmentLoginBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val emailInput: EditText = ViewCompat.requireViewById(root, R.id.email_input)
    val continueButton: Button = ViewCompat.requireViewById(root, R.id.continue_button)
    val facebookButton: Button = ViewCompat.requireViewById(root, R.id.facebook_button)
    val googleButton: Button = ViewCompat.requireViewById(root, R.id.google_button)
    val appleButton: Button = ViewCompat.requireViewById(root, R.id.apple_button)

    var viewModel: LoginViewModel? = null
        set(value) {
            field = value
            val owner = root.findViewTreeLifecycleOwner() ?: return
            value ?: return
            // Text is written only when it differs from the LiveData's value, so text already
            // equal to the model's is not set again.
            emailInput.doAfterTextChanged { if (value.emailInputTextLiveData.value != it.toString()) value.emailInputTextLiveData.value = it.toString() }
            value.emailInputTextLiveData.fills(emailInput, owner)
            value.emailInputErrorLiveData.observe(owner) { emailInput.error = it }
            // The LiveData holds a colour resource id, which is turned into a ColorStateList and
            // used as the field's background tint.
            value.emailInputStrokeColorLiveData.observe(owner) { emailInput.backgroundTintList = ContextCompat.getColorStateList(root.context, it) }
            value.buttonEnabledLiveData.observe(owner) { continueButton.isEnabled = it }
        }

    override fun bind() = Unit
}
