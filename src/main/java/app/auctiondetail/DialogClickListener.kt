/*
 * Routes a ConfirmationDialogFragment button press by type, not by which: 0 runs onAccepted, any
 * other value onDeclined.
 */
package app.auctiondetail

import android.content.DialogInterface

class DialogClickListener(
    private val owner: ConfirmationDialogFragment,
    private val type: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(type) {
            0 -> owner.onAccepted.invoke()
            else -> owner.onDeclined.invoke()
        }
    }
}
