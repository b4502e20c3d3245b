package lazyvalue

/**
 * A value made when it is first asked for.
 */
interface LazyValue {
    fun obtain(): Any
}
