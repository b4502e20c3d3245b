package nl.brasario.auctionplatform.features.inyourarea.presentation

import androidx.lifecycle.viewModelScope
import auctions.AuctionRepository
import auctions.LocationRetriever
import base.BaseViewModel
import com.brasario.models.auction.category.Category
import nl.brasario.auctionplatform.core.dialog.DialogController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.Navigator
import nl.brasario.auctionplatform.features.inyourarea.model.InYourAreaScreenState
import nl.brasario.auctionplatform.features.inyourarea.model.filterAuctionsWithCategory
import nl.brasario.auctionplatform.features.locationdialog.model.CategoryLocation
import permission.onPermissionRequired
import settings.LocationSettings
import snapshot.AuctionsSnapshotUseCase
import location.UserLocationProvider

/**
 * Drives the nearby-auctions screen by turning a loading trigger, an optional chosen location and
 * an optional category into one screen state that the UI observes through uiState.
 */
class InYourAreaViewModel(
    private val auctionRepository: AuctionRepository,
    private val settings: LocationSettings,
    private val dialogController: DialogController,
    private val navigator: Navigator,
    private val auctionsSnapshotUseCase: AuctionsSnapshotUseCase,
    private val locationProvider: UserLocationProvider,
    private val locationRetriever: LocationRetriever,
    private val scope: CoroutineScope
) : BaseViewModel() {
    /**
     * Acts as the reload trigger: only true values pass the filter in init, so setting it back to
     * false after each result or error stops the chain until the next reload.
     */
    private val isLoading = MutableStateFlow(false)

    /**
     * Starts as null, so resolveLocation falls back to the device location and then to
     * locationRetriever.
     */
    private val selectedLocation = MutableStateFlow<CategoryLocation?>(null)
    private val selectedCategory = MutableStateFlow<Category?>(null)

    /**
     * Only this class writes to it; the UI reads it through the read-only uiState.
     */
    private val screenState = MutableStateFlow<InYourAreaScreenState>(InYourAreaScreenState.Initial)
    val uiState = screenState.asStateFlow()

    init {
        isLoading
            .filter { it }
            .combine(selectedLocation) {_, location ->
                screenState.update { InYourAreaScreenState.Loading(location) }
               // The combine lambda returns the resolved CategoryLocation, and this is the value
               // the rest of the chain receives.
               resolveLocation(location)
        }.onPermissionRequired {
            // Clearing the flag here lets a later reload() start a new attempt after permission is
            // handled.
            isLoading.update { false }
            screenState.update { InYourAreaScreenState.PermissionRequired }
        }.debounce(100).flatMapLatest { location ->
            screenState.update { InYourAreaScreenState.Loading(location) }
            // flatMapLatest cancels the previous repository flow when a new location arrives, so
            // only the latest request updates the screen.
            auctionRepository.auctionsFor(location)
        }.combine(selectedCategory) {location, category ->
            filterAuctionsWithCategory(location, category)
        }.filterNot { location ->
            // No auctions for the selected category: drop the category filter instead of showing an empty result
            val emptyAuctions = location.category != null && location.locationAuctions.isEmpty()
            if (emptyAuctions)
                selectedCategory.update { null }
            emptyAuctions
        }.onEach { location ->
            val auctions =
                if (location.locationAuctions.isEmpty())
                    // Reached only without a category filter, because empty results with a
                    // category were dropped by filterNot and re-emitted unfiltered.
                    InYourAreaScreenState.NoAuctionFound(location.location)
                 else
                    InYourAreaScreenState.Success(
                        name = location.locationAuctions,
                        currentCategory = location.category?.name.orEmpty(),
                        categories = location.categories,
                        location = location.location,
                        category = location.category,
                        isLoadingMore = location.isLoadingMore,
                    )

            // Resetting the flag here ends the load cycle; later category changes still re-emit
            // through the combine with selectedCategory.
            isLoading.update { false }
            screenState.update { auctions }
        }.retryWhen { error, _ ->
            // The chain starts again and waits for the next reload().
            isLoading.update { false }
            screenState.update {
                InYourAreaScreenState.Error(error)
            }
            // Returning true retries on every error and never passes the error on, so launchIn
            // never ends because of a failure.
            true
        }.launchIn(viewModelScope)

       // Setting the flag to true starts the first load as soon as the view model is created.
       viewModelScope.launch {
           isLoading.update { true }
       }
    }

    /**
     * Fallback order: the chosen location first, then the device position wrapped with an empty
     * name, then whatever locationRetriever returns.
     */
    private suspend fun resolveLocation(location: CategoryLocation?): CategoryLocation {
        return location
            ?: locationProvider.getLocation()?.let { CategoryLocation("", it.latitude, it.longitude) }
            ?: locationRetriever.retrieve()
    }

    fun deselectCategory(): Boolean {
        val isCategoryPresent = selectedCategory.value != null
        if (isCategoryPresent) {
            viewModelScope.launch {
                selectedCategory.update { null }
            }
        }
        // True means a filter was set and its removal has been scheduled, so the caller can treat
        // the action as handled.
        return isCategoryPresent
    }

    /**
     * A StateFlow skips equal values, so calling this while a load is already running, with the
     * flag still true, does not start a second load.
     */
    fun reload() {
        viewModelScope.launch {
            isLoading.update { true }
        }
    }
}
