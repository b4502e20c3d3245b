/*
 * Handles a click on the delete-account sheet according to kind, calling t() on the sheet's nav
 * controller with or without a prior deleteAccount call that gets the sheet's account id, content
 * view and crash reporter.
 */
package deleteaccount.ui

import android.view.View
import helpers.deleteAccount
import navigation.findNavController
import nl.brasario.auctionplatform.features.deleteaccount.presentation.DeleteAccountSheet

// kind 0 only closes the sheet; any other kind runs the account action before closing.
class DeleteAccountClickListener(
    val sheet: DeleteAccountSheet,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> sheet.findNavController().t()
            else -> {
                sheet.deleteAccount(
                    sheet.accountId,
                    sheet.binding.contentView,
                    sheet.crashReporter,
                )
                // This is the same navigation call as kind 0, made only after deleteAccount has
                // returned.
                sheet.findNavController().t()
            }
        }
    }
}
