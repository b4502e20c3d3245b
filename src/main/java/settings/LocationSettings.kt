/*
 * Asks the system location service through LocationManagerCompat, which handles the check across
 * Android versions.
 */
package settings

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

/**
 * Whether the device has location switched on.
 */
class LocationSettings(private val context: Context) {
    /**
     * Reads the setting afresh on each call; nothing is cached.
     */
    fun isEnabled(): Boolean =
        LocationManagerCompat.isLocationEnabled(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
}
