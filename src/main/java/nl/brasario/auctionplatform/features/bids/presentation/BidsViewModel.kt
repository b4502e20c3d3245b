package nl.brasario.auctionplatform.features.bids.presentation

import analytics.AnalyticsTracker
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import clock.TimeProvider
import dates.isInPast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import messages.BidsMessage
import nl.brasario.auctionplatform.core.BaseLoadingViewModel
import nl.brasario.auctionplatform.core.navigation.Navigator
import nl.brasario.auctionplatform.features.auctiondetail.usecase.AuctionDetailUseCase
import nl.brasario.auctionplatform.features.bids.model.BidsToggle
import nl.brasario.auctionplatform.features.bids.model.RecentAuctions
import nl.brasario.auctionplatform.features.bids.usecase.BidsUseCase
import nl.brasario.auctionplatform.features.home.usecase.HomeUseCase
import repository.BidsRepository
import resources.Resource
import search.SearchResultItem
import snapshot.AuctionsSnapshotUseCase

class BidsViewModel(
    private val bidsUseCase: BidsUseCase,
    bidsRepository: BidsRepository,
    private val auctionDetailUseCase: AuctionDetailUseCase,
    private val navigator: Navigator,
    private val homeUseCase: HomeUseCase,
    private val timeProvider: TimeProvider,
    private val analytics: AnalyticsTracker,
    private val auctionsSnapshotUseUseCase: AuctionsSnapshotUseCase,
) : BaseLoadingViewModel() {

    // region LiveData
    private val bidsInternal = MutableLiveData<Unit>()

    /**
     * The flow is collected only while this LiveData has active observers.
     */
    private val bidsLiveData = bidsRepository.bidsFlow().asLiveData()

    val messages = MutableLiveData<BidsMessage>()

    /**
     * Each refresh() swaps in a fresh call; the previous source stops feeding this LiveData.
     */
    private val recentAuctionsInternal = Transformations.switchMap(bidsInternal) {
        bidsUseCase.currentUserAndBidAuctions()
    }

    val bids = MediatorLiveData<Resource<RecentAuctions>>()

    /**
     * Updates only when bids changes, so it follows refresh() and not the repository flow.
     */
    val historicAuctionsLiveData = Transformations.map(bids) { resource ->
        resource.mapData { it.historic }
    }

    /**
     * highestBids is read when a value is emitted on the IO dispatcher, not when this property is
     * created.
     */
    val activeAuctionsLiveData = Transformations.switchMap(bidsLiveData) { resource ->
        liveData(Dispatchers.IO) {
            emit(resource.mapData { auctions ->
                auctions.toActiveBidAuctions().map { it.copy(highestBid = highestBids[it.auction.id]) }
            })
        }
    }

    /**
     * Holds the last amount passed to placeBid per auction ID, for this view model's lifetime
     * only; a later bid overwrites an earlier one.
     */
    val highestBids = LinkedHashMap<String, Int>()

    val selectedToggle = MutableLiveData<BidsToggle>()

    init {
        // Must stay below bids and recentAuctionsInternal, because initialisers and init blocks
        // run in declaration order.
        bids.addSource(recentAuctionsInternal) { resource ->
            bids.value = resource.mapData { withHighestBids(it) }
        }
    }
    // endregion

    /**
     * Copies the stored highest bid onto each active auction.
     */
    fun withHighestBids(recentAuctions: RecentAuctions): RecentAuctions =
        recentAuctions.copy(active = recentAuctions.active.map {
            // Null for auctions with no bid placed through this view model.
            it.copy(highestBid = highestBids[it.auction.id])
        })

    // region Exposed
    fun placeBid(amount: Int, auction: SearchResultItem) {
        // The amount is stored only after placeBid returns; if it throws, highestBids is left
        // unchanged.
        viewModelScope.launch {
            // Place bid
            auctionDetailUseCase.placeBid(auction, amount)
            // Store highest bid for auction
            highestBids[auction.id] = amount
        }
    }

    fun refresh() {
        // Setting Unit again still notifies, so every call restarts the switchMap.
        bidsInternal.value = Unit
    }
    // endregion

    // region Internal
    fun onToggleSelected(selection: BidsToggle) {
        selectedToggle.value = selection

        // Check if auction is closed, if so, refresh
        val active = (bids.value as? Resource.Success<RecentAuctions>)?.data?.active ?: return
        active.forEach {
            // The first auction whose date has passed triggers a single refresh.
            if (isInPast(timeProvider, it.auction.date)) {
                // Refresh
                refresh()
                return
            }
        }
    }

    /**
     * Track an auction view.
     */
    fun trackAuctionView(auction: SearchResultItem) {
        val active = (bids.value as? Resource.Success<RecentAuctions>)?.data?.active?.map { it.auction } ?: emptyList()
        val historic = (bids.value as? Resource.Success<RecentAuctions>)?.data?.historic?.mapNotNull { it.reopenedAuction } ?: emptyList()
        // The category list is whichever list contains the auction, checking active first; it is
        // null when neither does.
        val categories = when (auction) {
            in active -> active
            in historic -> historic
            else -> null
        }
        analytics.trackView(auction, categories, null, "ActiveBids")
    }
    // endregion
}
