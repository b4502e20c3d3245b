package text

/**
 * A text from the back end, which may hold HTML links.
 */
data class UiText(val text: String)
