package auctions

import android.Manifest
import location.UserLocationProvider
import nl.brasario.auctionplatform.features.locationdialog.model.CategoryLocation
import permission.PermissionRequiredException

/**
 * The device's position, asked for when the user's own one isn't known yet.
 */
class LocationRetriever(private val locationProvider: UserLocationProvider) {
    /**
     * Throws [PermissionRequiredException] without location access, and IllegalStateException when
     * the device has no position.
     */
    suspend fun retrieve(): CategoryLocation {
        if (!locationProvider.isAllowed()) throw PermissionRequiredException(Manifest.permission.ACCESS_COARSE_LOCATION)
        val location = checkNotNull(locationProvider.getLocation()) { "No position" }
        return CategoryLocation("", location.latitude, location.longitude)
    }
}
