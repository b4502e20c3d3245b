package nl.brasario.auctionplatform.features.bids.presentation

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import directions.ShowAuction
import event.Event
import messages.BidsMessage
import messages.DefaultMessage
import messages.TextMessage
import navigation.Navigate
import directions.OrderDetailsDirections
import navigation.Navigator
import nl.brasario.auctionplatform.core.BaseLoadingViewModel
import nl.brasario.auctionplatform.features.auctiondetail.model.BiddingType
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailParameter
import nl.brasario.auctionplatform.features.auctiondetail.usecase.BidResult
import nl.brasario.auctionplatform.features.auctiondetail.usecase.BidUseCase
import nl.brasario.auctionplatform.features.bids.model.ActiveBidAuction
import nl.brasario.auctionplatform.features.bids.model.HistoricBidAuction
import nl.brasario.auctionplatform.features.bids.model.BidsToggle
import nl.brasario.auctionplatform.features.bids.model.RecentAuctions
import nl.brasario.auctionplatform.features.bids.model.toActiveBidAuctions
import nl.brasario.auctionplatform.features.bids.repository.BidsRepository
import nl.brasario.auctionplatform.features.bids.usecase.BidsUseCase
import nl.brasario.auctionplatform.features.home.usecase.GetWelcomeMessageUseCase
import models.SearchResultItem
import state.Resource
import state.ResourceState
import state.mapData
import snapshot.AuctionsSnapshotUseCase
import time.TimeProvider
import time.isInPast
import tracking.AnalyticsTracker

class BidsViewModel(
    private val bidsUseCase: BidsUseCase,
    bidsRepository: BidsRepository,
    private val bidUseCase: BidUseCase,
    private val navigator: Navigator,
    private val homeUseCase: GetWelcomeMessageUseCase,
    private val timeProvider: TimeProvider,
    private val analytics: AnalyticsTracker,
    val auctionsSnapshot: AuctionsSnapshotUseCase,
) : BaseLoadingViewModel() {

    // region LiveData
    private val bidsInternal = MutableLiveData<Unit>()

    /**
     * The flow is collected only while this LiveData has active observers.
     */
    private val bidsLiveData = bidsRepository.bidsFlow().asLiveData()

    val messages = MutableLiveData<Event<BidsMessage>>()

    /**
     * Each refresh() swaps in a fresh call; the previous source stops feeding this LiveData.
     */
    private val recentAuctionsInternal = bidsInternal.switchMap {
        bidsUseCase.currentUserAndBidAuctions()
    }

    val bids = MediatorLiveData<ResourceState<RecentAuctions>>()

    /**
     * Updates only when bids changes, so it follows refresh() and not the repository flow.
     */
    val historicAuctionsLiveData = bids.map { resource ->
        resource.mapData { it.historic }
    }

    /**
     * highestBids is read when a value is emitted on the IO dispatcher, not when this property is
     * created.
     */
    val activeAuctionsLiveData = bidsLiveData.switchMap { resource ->
        liveData(Dispatchers.IO) {
            emit(resource.mapData { auctions ->
                auctions.toActiveBidAuctions().map { it.copy(highestBid = highestBids[it.auction.id]) }
            })
        }
    }

    /**
     * Holds the last amount passed to placeBid per auction ID, for this view model's lifetime
     * only; a later bid overwrites an earlier one. Synchronized, as placeBid writes it on the main
     * thread while activeAuctionsLiveData reads it on the IO dispatcher.
     */
    val highestBids: MutableMap<String, Int> = Collections.synchronizedMap(LinkedHashMap())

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
        // The amount is stored only once the back end takes the bid; otherwise the reason is shown.
        viewModelScope.launch {
            when (val result = bidUseCase(auction.id, amount, BiddingType.MANUAL)) {
                // Store highest bid for auction
                is BidResult.Placed -> highestBids[auction.id] = amount
                is BidResult.Refused -> messages.value = Event(TextMessage(result.message))
                is BidResult.Failed -> messages.value = Event(DefaultMessage)
            }
        }
    }

    /**
     * The amount typed for a running lot, kept while the list is shown again with new prices.
     */
    fun updateSelectedBid(auction: SearchResultItem, amount: Int?) {
        if (amount == null) selectedBids.remove(auction.id) else selectedBids[auction.id] = amount
    }

    val selectedBids = LinkedHashMap<String, Int>()

    /**
     * A lost lot whose product is on sale again: opens the lot it is on sale in.
     */
    fun navigateToReopenedAuction(bid: HistoricBidAuction) {
        val auction = bid.reopenedAuction ?: return
        trackAuctionView(auction)
        navigator.send(Navigate(ShowAuction(AuctionDetailParameter.Auction(auction.id))))
    }

    /**
     * A won lot: opens its order, or the lot, where its outcome is shown, while the order is not
     * made yet.
     */
    fun navigateToOrderDetails(bid: HistoricBidAuction) {
        val orderId = bid.orderId
        navigator.send(Navigate(if (orderId != null) OrderDetailsDirections(orderId) else ShowAuction(AuctionDetailParameter.Auction(bid.auction.id))))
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
        val active = (bids.value as? Resource<RecentAuctions>)?.data?.active ?: return
        active.forEach {
            // The first auction whose date has passed triggers a single refresh.
            if (isInPast(timeProvider, it.auction.endDate)) {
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
        val active = (bids.value as? Resource<RecentAuctions>)?.data?.active?.map { it.auction } ?: emptyList()
        val historic = (bids.value as? Resource<RecentAuctions>)?.data?.historic?.mapNotNull { it.reopenedAuction } ?: emptyList()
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
