package functions

/**
 * What runs with a saved value.
 */
typealias OneArgFunction = (Boolean) -> Unit

/**
 * What runs when saving failed.
 */
typealias FailureCallback = () -> Unit
