package providers

/**
 * Holds the object a repository reads from.
 */
class Holder(val value: Any?)
