package nl.brasario.auctionplatform.features.map.presentation

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.clustering.ClusterManager
import nl.brasario.auctionplatform.R

/**
 * The lots on a map: markers of the lots in view, the filter sheet to choose their category, and
 * the sheet of the lot whose marker was tapped.
 */
class AuctionsMapFragment : BaseFragment(R.layout.fragment_auctions_map) {
    val viewModel: AuctionsMapViewModel by viewModels()

    lateinit var clusterManager: ClusterManager<ClusterClientItem>

    private val locationPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), LocationPermissionCallback(this))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Until the map tells its visible region, the lots of the whole country are asked for.
        viewModel.latLngBounds = LatLngBounds(LatLng(50.7, 3.3), LatLng(53.6, 7.3))
        (childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map ->
            clusterManager = ClusterManager(requireContext(), map)
            clusterManager.setOnClusterItemClickListener { selectAuction(it as Auction); true }
            map.setOnMarkerClickListener(clusterManager)
            map.setOnCameraIdleListener(MapCameraIdleListener(this, map))
            showMarkers()
        }
        viewModel.markerLiveData.observe(viewLifecycleOwner) { showMarkers() }
        viewModel.selectedAuctionState.asLiveData().observe(viewLifecycleOwner) {
            view.requireViewById<View>(R.id.auction_sheet).isVisible = it != null
        }
        locationPermission.launch(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))
    }

    private fun showMarkers() {
        if (!::clusterManager.isInitialized) return
        clusterManager.clearItems()
        clusterManager.addItems(viewModel.markerLiveData.value?.auctions.orEmpty())
        clusterManager.cluster()
    }

    /**
     * A tapped marker: its lot shows in the sheet.
     */
    fun selectAuction(auction: Auction) {
        viewModel.selectedAuctionState.value = auction.toMapAuction()
    }
}

object AuctionsMapFragmentDirections {
    fun homeToSearch(): NavDirections = ActionOnlyNavDirections(R.id.homeToSearch)
}

/**
 * Follows [directions] when the screen on show has that action; otherwise does nothing.
 */
fun Fragment.navigateSafe(directions: NavDirections) {
    val navController = findNavController()
    if (navController.currentDestination?.getAction(directions.actionId) != null) navController.navigate(directions)
}
