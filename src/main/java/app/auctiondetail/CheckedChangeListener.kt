package app.auctiondetail

import android.widget.CompoundButton

/**
 * Passes on a check box's changes, but not a change to the state it already holds ([checkedState]),
 * so setting a box from data does not echo back as a user's tap.
 */
class CheckedChangeListener(private val onChanged: (CompoundButton, Boolean) -> Unit) : CompoundButton.OnCheckedChangeListener {
    var checkedState = false

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked == checkedState) return
        checkedState = isChecked
        onChanged(button, isChecked)
    }
}
