package text

import android.content.Context

/**
 * Text shown in a dialog: a string resource (with an optional format argument) or plain text.
 */
sealed class DialogText

data class DialogTextResource(val resId: Int, val formatArg: Any? = null) : DialogText()

data class DialogPlainText(val text: String) : DialogText()

/**
 * The text as [context] shows it.
 */
fun DialogText.resolve(context: Context): String = when (this) {
    is DialogPlainText -> text
    is DialogTextResource -> context.getString(resId, formatArg)
}
