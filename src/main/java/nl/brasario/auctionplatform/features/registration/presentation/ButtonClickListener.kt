/*
 * Dispatches a click by its action code: 0 starts the view model's save-registration job, 1
 * registers with the password and newsletter choice, and any other value opens the extension
 * picker.
 */
package nl.brasario.auctionplatform.features.registration.presentation

import android.view.View

class ButtonClickListener(val fragment: RegistrationFragment, val action: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> fragment.viewModel.triggerSaveRegistrationJob()
            1 -> fragment.viewModel.registerWithPhoneCheck(
                fragment.binding.passwordInput.password,
                fragment.binding.newsletterCheckbox.isChecked
            )
            else -> fragment.extensionPicker.show(fragment.viewModel.phoneExtension.value) { extension ->
                val viewModel = fragment.viewModel
                viewModel.phoneExtension.value = extension
                // Reassigning the unchanged value still notifies LiveData observers, so they rerun
                // with the new extension.
                viewModel.phoneTextLiveData.value = viewModel.phoneTextLiveData.value
            }
        }
    }
}
