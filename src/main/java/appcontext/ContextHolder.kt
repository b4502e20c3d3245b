package appcontext

import android.content.Context
import lazyvalue.LazyValue
import playservices.ServiceManager

/**
 * Holds the application context for the app graph; as a [LazyValue] it makes the service manager.
 */
class ContextHolder(val context: Context, val kind: Byte = 0) : LazyValue {
    override fun obtain(): Any = ServiceManager(context)
}
