/*
 * Builds one of three Material alert dialogs, picked by the type passed in, and calls onConfirm
 * only from the positive button; every negative button has no listener and just closes the dialog.
 * The no-argument constructor and the dismiss in onCreate work as a pair: a recreated instance
 * carries an empty callback and the default type, and it is closed before it can be used. The join
 * dialog is also made non-cancelable while it is built.
 */
package app.auctiondetail

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import nl.brasario.auctionplatform.R

class ActionDialogFragment(
    val onConfirm: () -> Unit,
    val type: Int
) : DialogFragment() {
    // The fragment manager recreates a shown dialog through this after a rotation or a process
    // restore. Its callback is gone then, so it closes.
    constructor() : this({}, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle exists only when the fragment is being recreated, never on a first
        // show, so a freshly shown dialog is unaffected.
        if (savedInstanceState != null) dismiss()
    }

    /**
     * Type 0 shows the end-auction dialog, 2 why the location is asked for. Any other value shows
     * the join dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return when(type) {
            0 -> getEndAuctionDialog()
            2 -> MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.location_permission_rationale_title)
                .setMessage(R.string.location_permission_rationale_text)
                .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
            else -> getJoinAuctionDialog()
        }
    }

    private fun getEndAuctionDialog(): Dialog {
        val alertBuilder = MaterialAlertDialogBuilder(requireContext())
        alertBuilder.setTitle(R.string.featureAuction_endAuctionDialogTitle)
        alertBuilder.setMessage(R.string.featureAuction_endAuctionDialogText)
        alertBuilder.setPositiveButton(R.string.featureAuction_endAuctionDialogConfirm, { _, _ -> onConfirm() })
        alertBuilder.setNegativeButton(R.string.featureAuction_endAuctionDialogCancel, null)
        return alertBuilder.create()
    }

    private fun getJoinAuctionDialog(): Dialog {
        val alertDialogBuilder = MaterialAlertDialogBuilder(requireContext())
        alertDialogBuilder.setTitle(R.string.featureAuction_joinAuctionDialogTitle)
        alertDialogBuilder.setMessage(R.string.featureAuction_joinAuctionDialogText)
        alertDialogBuilder.setPositiveButton(R.string.general_yes, { _, _ -> onConfirm() })
        alertDialogBuilder.setNegativeButton(R.string.general_no, null)

        // Set during onCreateDialog, so back presses and taps outside are ignored and only Yes or
        // No closes the join dialog; the other two types keep the default and can be cancelled.
        isCancelable = false

        return alertDialogBuilder.create()
    }
}
