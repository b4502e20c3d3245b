/*
 * Connects the current-password field to EditPasswordViewModel.password in both directions once
 * model is set; the password component and the Content buttons are only exposed. The lifecycle
 * owner comes from the view tree, so model must be set after the root is attached to one, or
 * nothing is wired.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.brasario.components.ui.passwordinput.PasswordInputComponent
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.profile.sections.editpassword.presentation.EditPasswordViewModel

/**
 * Binding of fragment_edit_password: the current password, kept both ways with [model]'s, the new
 * one and the buttons that cancel or save the change.
 */
class EditPasswordBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val currentPassword: EditText = ViewCompat.requireViewById(root, R.id.current_password)
    val passwordInput: PasswordInputComponent = ViewCompat.requireViewById(root, R.id.password_input)
    val content = Content(ViewCompat.requireViewById(root, R.id.content))

    var model: EditPasswordViewModel? = null
        set(value) {
            field = value
            val owner = root.findViewTreeLifecycleOwner() ?: return
            value ?: return
            // Only text that differs from password's value is written, so text already equal to
            // the model's is not set again.
            currentPassword.doAfterTextChanged { if (value.password.value != it.toString()) value.password.value = it.toString() }
            value.password.fills(currentPassword, owner)
        }

    override fun bind() = Unit

    /**
     * Wraps the content view and looks up its cancel and save buttons beneath it.
     */
    class Content(val root: View) {
        val cancelButton: Button = ViewCompat.requireViewById(root, R.id.cancel_button)
        val saveButton: Button = ViewCompat.requireViewById(root, R.id.save_button)
    }
}
