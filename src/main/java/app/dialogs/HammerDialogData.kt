/*
 * Holds a dialog's title, message and buttons; by default it is cancelable and has no cancel
 * callback.
 */
package app.dialogs

import text.DialogText
import text.DialogTextResource

data class HammerDialogData(
    val title: DialogTextResource,
    val message: DialogText,
    val buttons: List<ButtonData>,
    val isCancelable: Boolean = true,
    val cancelListener: (() -> Unit)? = null
)
