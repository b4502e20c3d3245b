/*
 * Pairs a button label resource with the action run on the dialog when that button is pressed, and
 * gives the pair value equality.
 */
package app.dialogs

import android.content.DialogInterface
import text.DialogTextResource

class ButtonData(
    val text: DialogTextResource,
    val task: (DialogInterface) -> Unit
) {
    /**
     * Two buttons are equal when both their labels and their tasks compare equal with ==.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ButtonData) return false
        if (text != other.text) return false
        return task == other.task
    }

    // Hashes like a data class whose leading type field is always -1.
    override fun hashCode(): Int = (text.hashCode() - 31) * 31 + task.hashCode()

    override fun toString(): String = "Button(type=-1, text=$text, task=$task)"
}
