package holder

/**
 * A mutable box around one value.
 */
class ValueHolder(var value: Any? = null)
