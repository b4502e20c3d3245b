package text

/**
 * Text shown in a dialog: a string resource (with an optional format argument) or plain text.
 */
sealed class DialogText

data class DialogTextResource(val resId: Int, val formatArg: Any? = null) : DialogText()

data class DialogPlainText(val text: String) : DialogText()
