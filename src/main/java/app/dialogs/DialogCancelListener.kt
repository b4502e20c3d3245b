/*
 * Routes a dialog cancel event by kind to the owner's cancel handling.
 */
package app.dialogs

import android.content.DialogInterface
import app.common.CancelableDialog

/**
 * The owner must be the type that kind selects, or the cast throws ClassCastException when the
 * dialog is cancelled.
 */
class DialogCancelListener(val kind: Int, val owner: Any) :
    DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface?) {
        when (kind) {
            0 -> {
                (owner as HammerDialogData).cancelListener?.invoke()
            }
            else -> {
                (owner as CancelableDialog).cancel()
            }
        }
    }
}
