package margins

/**
 * Margins of a list row, as dimension resources; a null side keeps the layout's own.
 */
data class ItemMargin(val start: Int? = null, val end: Int? = null, val top: Int? = null, val bottom: Int? = null)
