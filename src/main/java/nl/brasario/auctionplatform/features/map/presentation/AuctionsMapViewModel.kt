/*
 * Holds the state of the auctions map screen and its sheets: the category filter, visible bounds,
 * loaded auctions, markers and bottom sheet state. MapCameraIdleListener writes latLngBounds and
 * calls fetchAuctions, which loads auctions for those bounds and the current regions, replaces the
 * list and posts markers. setCategorySelected changes the shared category flags in place, updates
 * the sheet and refetches, while listenAuction swaps one refreshed auction into the list.
 * categoriesState is filled only while categoriesLiveData is observed, so setCategorySelected
 * needs that observer to have had a value first.
 */
package nl.brasario.auctionplatform.features.map.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.brasario.models.auction.map.MapAuction
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import nl.brasario.auctionplatform.core.BaseLoadingViewModel
import nl.brasario.auctionplatform.features.map.model.MapCategories
import nl.brasario.auctionplatform.features.map.usecase.AuctionsUseCase
import nl.brasario.auctionplatform.features.map.usecase.MapUseCase
import snapshot.AuctionsSnapshotUseCase

@HiltViewModel
class AuctionsMapViewModel @Inject constructor(
    private val auctionDetailUseCase: AuctionsUseCase,
    private val auctionsUseCase: AuctionsUseCase,
    private val categoriesUseCase: MapUseCase,
    private val userLocationUseCase: MapUseCase,
    categoriesFlowUseCase: MapUseCase,
    private val auctionsSnapshotUseCase: AuctionsSnapshotUseCase
) : BaseLoadingViewModel() {

    /**
     * Null means not set yet; filterNotNull keeps observers from seeing it.
     */
    val snapshotState = MutableStateFlow<Boolean?>(null)
    val snapshotLiveData = snapshotState.filterNotNull().asLiveData()
    val filterState = MutableStateFlow<Boolean?>(null)
    /**
     * Because the flows are merged, filter observers get every non-null value of either flow. A
     * StateFlow emits nothing when it is set to an equal value.
     */
    val filterLiveData = merge(snapshotState, filterState).filterNotNull().asLiveData()

    /**
     * Has no value until setCategorySelected or fetchAuctions creates one; listenAuction relies on
     * one already being there.
     */
    val bottomSheetLiveData = MutableLiveData<BottomSheetLiveData>()
    val cameraLiveData = MutableLiveData<CameraPosition>()
    val markerLiveData = MutableLiveData<MarkerLiveData>()

    // Used to fetch auctions whenever the camera change
    private var fetchJob: Job? = null
    /**
     * The last loaded items, replaced as a whole by fetchAuctions and patched one slot at a time
     * by listenAuction.
     */
    private var auctions: List<ClusterClientItem> = emptyList()

    val selectedAuctionState = MutableStateFlow<MapAuction?>(null)
    /**
     * Overwritten by MapCameraIdleListener before each fetchAuctions call, and read when the fetch
     * coroutine runs.
     */
    var latLngBounds = LatLngBounds(LatLng(0.0, 0.0), LatLng(0.0, 0.0))

    /**
     * The categories the sheet shows, made once from the use case's regions; selection changes
     * their flags in place.
     */
    private val categoriesState = MutableStateFlow<MapCategories?>(null)

    // Live data for categories
    val categoriesLiveData = categoriesFlowUseCase.categories()
        .combine(categoriesState) { categories, state ->
            state ?: MapCategories(
                allCategory = AllCategory(),
                liveAuctionCategory = LiveAuctionCategory(),
                regions = categories
            ).also { categoriesState.value = it }
        }
        .asLiveData()

    /**
     * Reloads the auction at the given position. If one comes back, it takes the place of the item
     * with the same id, and the bottom sheet is shown or refreshed.
     */
    fun listenAuction(lng: LatLng) {
        viewModelScope.launch {
            startLoading()

            val updatedLocation = auctionDetailUseCase.fetchUpdatedLocation(lng.latitude, lng.longitude)

            // onSuccess runs only for a successful result; loading is stopped either way.
            updatedLocation.onSuccess {

                // An empty result leaves both the list and the sheet unchanged.
                if (it.isNotEmpty()) {
                    // Get the updated item to propagate to the current list
                    val updatedItem = it.first()

                    // Find the index of the old item by its id
                    val oldIndex = auctions.indexOfFirst { clientItem -> clientItem is Auction && clientItem.id == updatedItem.id }

                    val newItem = Auction(
                        id = updatedItem.id,
                        latLng = LatLng(updatedItem.latitude, updatedItem.longitude),
                        name = updatedItem.title,
                        price = updatedItem.price,
                        endDate = updatedItem.endDate,
                        imgUrl = updatedItem.image
                    )

                    // Place new item in old slot and update list; a lot no longer in the list is
                    // left out
                    val mutableNewList = auctions.toMutableList()
                    // With ids [4, 7] and an update for 7, index 1 is replaced; an update for 9
                    // gives -1 and the list keeps its old items.
                    if (oldIndex >= 0) mutableNewList[oldIndex] = newItem

                    auctions = mutableNewList

                    // Show bottom sheet
                    bottomSheetLiveData.run {
                        // A showing sheet gets didUpdate cleared, and a hidden one is shown; both
                        // branches need a value set earlier.
                        value = if (value!!.isShowing) {
                            value!!.copy(didUpdate = false)
                        } else {
                            value!!.copy(isShowing = true)
                        }
                    }
                }

            }

            stopLoading()
        }
    }

    fun setCategorySelected(category: MapCategory, selected: Boolean) {
        viewModelScope.launch {
            val categories = categoriesState.value
            // Selection is exclusive. All and Live take the given flag and clear everything else,
            // while a region is chosen by equality and clears All, Live and every other region,
            // whatever selected is.
            when (category) {
                is AllCategory -> {
                    // The !! throws a NullPointerException if categoriesLiveData has not emitted
                    // yet, because categoriesState is still null then.
                    categories!!.allCategory.isSelected = selected
                    categories.liveAuctionCategory.isSelected = false
                    categories.regions.forEach { it.isSelected = false }
                }
                is LiveAuctionCategory -> {
                    categories!!.allCategory.isSelected = false
                    categories.liveAuctionCategory.isSelected = selected
                    categories.regions.forEach { it.isSelected = false }
                }
                else -> {
                    categories!!.allCategory.isSelected = false
                    categories.liveAuctionCategory.isSelected = false
                    // The flags change on the shared region objects, so the fetch below sees them
                    // through categories.regions.
                    categories.regions.forEach { it.isSelected = it == category }
                }
            }

            bottomSheetLiveData.run {
                // The first call creates the state; later calls mark an update if the sheet is
                // showing, or show it if it is not.
                value = if (value == null) {
                    BottomSheetLiveData(false, true)
                } else {
                    if (value!!.isShowing) {
                        value!!.copy(didUpdate = true)
                    } else {
                        value!!.copy(isShowing = true)
                    }
                }
            }

            fetchAuctions()
        }
    }

    /**
     * Loads auctions for latLngBounds and the current regions. The previous job is cancelled
     * first, so after rapid camera moves only the last request writes auctions and markers.
     */
    fun fetchAuctions() {
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            val categories = categoriesState.value
            // With no categories the list becomes empty, and an empty marker set is still posted.
            if (categories == null) {
                auctions = emptyList()
            } else {
                // Convert to the items client can parse
                auctions = auctionsUseCase(
                    northWest = latLngBounds.northeast,
                    southEast = latLngBounds.southwest,
                    categories = categories.regions
                ).map { auction ->
                    Auction(
                        id = auction.id,
                        latLng = LatLng(auction.latitude, auction.longitude),
                        name = auction.title,
                        price = auction.price,
                        endDate = auction.endDate,
                        imgUrl = auction.image
                    )
                }
            }
            // Markers are posted from the complete new list each time.
            markerLiveData.value = MarkerLiveData(auctions)

            // Update the bottom sheet state
            bottomSheetLiveData.run {
                value = if (value == null) {
                    BottomSheetLiveData(false, true)
                } else {
                    if (value!!.isShowing) {
                        value!!.copy(didUpdate = true)
                    } else {
                        value!!.copy(isShowing = true)
                    }
                }
            }
        }
    }

    /**
     * Called from LocationPermissionCallback once location access is granted; the use case's
     * result is not used here.
     */
    fun fetchUserLocation() {
        viewModelScope.launch {
            userLocationUseCase.fetchUserLocation()
        }
    }
}
