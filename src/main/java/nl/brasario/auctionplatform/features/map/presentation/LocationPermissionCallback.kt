/*
 * Handles the result of a multi-permission request and asks the map's view model for the user
 * location if coarse or fine access was granted; a missing key counts as denied.
 */
package nl.brasario.auctionplatform.features.map.presentation

import android.Manifest
import androidx.activity.result.ActivityResultCallback

class LocationPermissionCallback(private val mapFragment: AuctionsMapFragment) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        if (result[Manifest.permission.ACCESS_COARSE_LOCATION] == true ||
            result[Manifest.permission.ACCESS_FINE_LOCATION] == true) {

            // Location access was granted, so the user location can be fetched
            mapFragment.viewModel.fetchUserLocation()
        }
    }
}
