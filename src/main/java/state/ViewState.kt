package state

/**
 * A screen's state: [status] 2 while loading, 3 once [content] is there.
 */
data class ViewState<T>(val status: Int, val content: T? = null)
