package location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat

/**
 * The device's last known position as "latitude,longitude", or null without permission or fix.
 */
class UserLocationProvider(private val context: Context) {
    suspend operator fun invoke(): String? = getLocation()?.let { "${it.latitude},${it.longitude}" }

    /**
     * The device's last known position, or null without permission or fix.
     */
    suspend fun getLocation(): Location? {
        if (!isAllowed()) {
            return null
        }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.getProviders(true).firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
    }

    /**
     * Whether the user let the app know the device's position.
     */
    fun isAllowed(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
}
