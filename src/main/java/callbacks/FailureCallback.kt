package callbacks

/**
 * What a list item runs when its button is tapped, such as trying a failed load again.
 */
typealias FailureCallback = () -> Unit
