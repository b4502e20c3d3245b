/*
 * Holds two pieces of the storage permission step of the order details. The dialog's OK runs the
 * given callback and Cancel only closes it. The result callback shows a snackbar on the order
 * details fragment's view when any permission that was asked for was refused.
 */
package nl.brasario.auctionplatform.features.orderdetails.presentation

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import nl.brasario.auctionplatform.R

/**
 * Says why the app asks to write to storage; [onAccept] then asks.
 */
class StorageRationaleDialogFragment(val onAccept: () -> Unit) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = MaterialAlertDialogBuilder(requireContext())
        .setMessage(R.string.storage_permission_rationale)
        .setPositiveButton(android.R.string.ok) { _, _ -> onAccept() }
        .setNegativeButton(android.R.string.cancel, null)
        .create()
}

/**
 * A refused storage permission leaves the document undownloaded, and says so.
 */
class PermissionResultCallback(private val fragment: OrderDetailsFragment) : androidx.activity.result.ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        // One refusal among several grants is enough for the snackbar, and an empty result map
        // shows nothing.
        if (false in result.values) {
            Snackbar.make(fragment.requireView(), R.string.error_downloaded_file, Snackbar.LENGTH_SHORT).show()
        }
    }
}
