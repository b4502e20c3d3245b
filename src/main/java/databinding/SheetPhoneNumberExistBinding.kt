/*
 * Looks up the phone-number sheet's message and three buttons. setViewModel observes the model's
 * userState and rewrites the message with the user's username on every emission, while bind() does
 * nothing.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.registration.phonenumberexist.PhoneNumberExistViewModel

/**
 * Binding of dialog_phone_number_exist: which account has the phone number, and the sheet's
 * buttons.
 */
class SheetPhoneNumberExistBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val message: TextView = root.requireViewById(R.id.message)
    val closeButton: Button = root.requireViewById(R.id.close_button)
    val existingAccountButton: Button = root.requireViewById(R.id.existing_account_button)
    val continueButton: Button = root.requireViewById(R.id.continue_button)

    internal fun setViewModel(viewModel: PhoneNumberExistViewModel) {
        // The root must already be attached under a view tree that has a lifecycle owner, or the
        // !! throws; the observer is dropped when that owner is destroyed.
        viewModel.userState.observe(root.findViewTreeLifecycleOwner()!!) {
            // The username is the format argument of phone_number_exists_message.
            message.text = root.context.getString(R.string.phone_number_exists_message, it.username)
        }
    }

    override fun bind() = Unit
}
