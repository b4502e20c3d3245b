package app.auctiondetail

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import nl.brasario.auctionplatform.R

/**
 * Not cancelable, so the dialog can be left only through a button, which calls onAccepted or
 * onDeclined.
 */
class ConfirmationDialogFragment(
    val onAccepted: () -> Unit,
    val onDeclined: () -> Unit,
) : DialogFragment() {
    // The fragment manager recreates a shown dialog through this after a rotation or a process
    // restore. Its callbacks are gone then, so it closes.
    constructor() : this({}, {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertBuilder = MaterialAlertDialogBuilder(requireContext())
        alertBuilder.setTitle(R.string.featureAuction_logoutAuctionDialogTitle)
        alertBuilder.setMessage(R.string.featureAuction_logoutAuctionDialogText)
        // Positive calls onAccepted and negative calls onDeclined.
        alertBuilder.setPositiveButton(R.string.featureAuction_logoutAuctionDialogConfirm, DialogClickListener(this, 0))
        alertBuilder.setNegativeButton(R.string.featureAuction_logoutAuctionDialogCancel, DialogClickListener(this, 1))

        isCancelable = false

        return alertBuilder.create()
    }
}
