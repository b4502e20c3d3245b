package spacing

/**
 * Padding of a list row, as dimension resources; a null side keeps the layout's own.
 */
data class ItemPadding(val start: Int? = null, val top: Int? = null, val end: Int? = null, val bottom: Int? = null)
