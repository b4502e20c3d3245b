/*
 * Looks up the message and the two buttons of the account-deleted sheet; it binds no variables.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import nl.brasario.auctionplatform.R

/**
 * Binding of sheet_account_deleted: the message and the sheet's two buttons.
 */
class SheetAccountDeletedBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val message: TextView = root.requireViewById(R.id.message)
    val okButton: Button = root.requireViewById(R.id.ok_button)
    val closeButton: Button = root.requireViewById(R.id.close_button)

    /**
     * bind() sets nothing on the views.
     */
    override fun bind() = Unit
}
