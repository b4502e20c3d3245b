package push

import android.app.Application
import com.urbanairship.UAirship

/**
 * Starts push messaging for the app.
 */
class PushInitializer(private val application: Application) {
    fun initialize() {
        UAirship.takeOff(application)
    }
}
