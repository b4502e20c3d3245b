package nl.brasario.auctionplatform.features.map.presentation

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener

/**
 * Re-clusters the markers and reloads the auctions of the visible area once the camera stops moving.
 */
class MapCameraIdleListener(
    private val mapFragment: AuctionsMapFragment,
    private val map: GoogleMap
) : OnCameraIdleListener {

    override fun onCameraIdle() {
        // Markers are re-clustered for the new zoom before the fetch for the new area starts.
        mapFragment.clusterManager.cluster()

        // Now we can check the bounds to get the auctions
        val latLngBounds = map.projection.visibleRegion.latLngBounds
        mapFragment.viewModel.run {
            // fetchAuctions reads latLngBounds, so the visible region must be assigned before it
            // is called.
            this.latLngBounds = latLngBounds
            fetchAuctions()
        }
    }
}
