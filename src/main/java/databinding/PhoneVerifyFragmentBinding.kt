/*
 * Wires a phone verification screen to a PhoneVerifyViewModel when viewModel is set and the view
 * tree has a lifecycle owner. The subtitle is copied once, dialogText drives the message, and
 * isCodeComplete enables the verify button. The code field and the other two buttons are only
 * exposed.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.phoneverify.presentation.PhoneVerifyViewModel
import text.resolve

/**
 * Binding of fragment_phone_verify: the text with its change-number link, the code field, the
 * message of a refused code, and the buttons; verifying is on once the code is typed.
 */
class PhoneVerifyFragmentBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val subtitle: TextView = root.requireViewById(R.id.subtitle)
    val smsInput: EditText = root.requireViewById(R.id.sms_input)
    val message: TextView = root.requireViewById(R.id.message)
    val verifyButton: Button = root.requireViewById(R.id.verify_button)
    val resendCodeButton: Button = root.requireViewById(R.id.resend_code_button)
    val servicePageButton: Button = root.requireViewById(R.id.service_page_button)

    var viewModel: PhoneVerifyViewModel? = null
        set(value) {
            field = value
            val owner = root.findViewTreeLifecycleOwner() ?: return
            value ?: return
            // subtitleText is read once, at set time, and not observed, so a later change to it
            // does not reach the view.
            subtitle.text = value.subtitleText
            value.dialogText.observe(owner) {
                // A null text hides and clears the message; any other text shows it, resolved with
                // the view's context.
                message.isVisible = it != null
                message.text = it?.resolve(root.context)
            }
            value.isCodeComplete.observe(owner) { verifyButton.isEnabled = it }
        }

    override fun bind() = Unit
}
