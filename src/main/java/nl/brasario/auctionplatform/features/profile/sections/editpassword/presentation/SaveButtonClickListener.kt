/*
 * Starts a password update through the fragment's view model on click. It does so only when both
 * passwords are non-blank, updateRequest holds no earlier state and the input last reported valid;
 * otherwise the click does nothing.
 */
package nl.brasario.auctionplatform.features.profile.sections.editpassword.presentation

import android.view.View

internal class SaveButtonClickListener(private val fragment: EditPasswordFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val viewModel = fragment.viewModel

        val currentPassword = viewModel.password.value
        val newPassword = viewModel.newPassword.value

        if (currentPassword.isNullOrBlank() || newPassword.isNullOrBlank()) {
            return
        }

        if (viewModel.updateRequest.value != null) {
            return
        }

        if (!viewModel.isValid) {
            return
        }

        viewModel.updatePassword(currentPassword, newPassword)
    }
}
