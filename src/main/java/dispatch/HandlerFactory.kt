/*
 * Builds Handlers whose messages are asynchronous and, when the object is first used, wraps one
 * for the main looper in a coroutine dispatcher.
 */
package dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

import java.lang.reflect.Constructor

object HandlerFactory {

    const val ZERO = 0

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * runCatching turns any failure while building the main-looper handler into a null dispatcher,
     * so initializing this object never throws from here.
     */
    private val dispatcher: kotlinx.coroutines.android.a_2? = runCatching {

        kotlinx.coroutines.android.a_2(asyncHandler(Looper.getMainLooper()))

    }.getOrNull()

    /**
     * Creates an asynchronous [Handler] for [looper], falling back to a plain one
     * when the asynchronous constructor is missing.
     */
    @JvmStatic
    fun asyncHandler(looper: Looper): Handler {
        // From API 28, Handler.createAsync is called by reflection; earlier versions look for the
        // three-argument constructor instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java.getDeclaredMethod(
                "createAsync", Looper::class.java
            ).invoke(null, looper) as Handler
        }
        val declaredConstructor: Constructor<Handler>
        try {
            declaredConstructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE
            )
        } catch (e: NoSuchMethodException) {
            return Handler(looper)
        }
        // A null callback and true for the async flag give a handler whose messages are posted as
        // asynchronous.
        return declaredConstructor.newInstance(looper, null, true)
    }
}
