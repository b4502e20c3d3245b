package app.di2

import javax.inject.Provider

/**
 * Stands in for a provider that is made later, so that providers can name each other in a cycle.
 * [delegate] is set once, before the first get().
 */
class DelegateProvider : Provider<Any> {
    var delegate: Provider<Any>? = null

    override fun get(): Any = checkNotNull(delegate) { "The delegate is not set yet" }.get()
}
