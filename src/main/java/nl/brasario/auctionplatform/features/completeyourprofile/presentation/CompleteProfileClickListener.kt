/*
 * Routes a click on the profile sheet by an integer code: open the phone extension picker, or save
 * through the sheet's view model.
 */
package nl.brasario.auctionplatform.features.completeyourprofile.presentation

import android.view.View

class CompleteProfileClickListener(val sheet: CompleteProfileSheet, val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(action) {
            OPEN_COUNTRY_CODE_SELECTOR -> {
                // The picker starts on the current extension, and the chosen one is written back
                // to the shared view model.
                sheet.extensionPicker.show(sheet.viewModel.phoneExtension.value) { extension ->
                    sheet.viewModel.phoneExtension.value = extension
                }
            }
            else -> {
                sheet.viewModel.saveChanges()
            }
        }
    }

    companion object {
        const val OPEN_COUNTRY_CODE_SELECTOR = 0
        const val SAVE_CHANGES = 1
    }
}
