/*
 * Drives the detail page of a single lot. A lot id sent to lotRequests (by setDetailParams,
 * reload, openLot, openNextLot or a closed result) is loaded through lotStateFlow, and
 * onEachAuctionDetailResult runs on every result before it is shared. That handler fills the side
 * flows for the page: duplicate-lot lookup, product id, lot id, images, badge, status ticker and
 * countdowns. lotStateFlow starts its upstream only while something collects it and keeps the last
 * result for new collectors and for replayCache reads. User actions (bid, buy now, favorite,
 * alarm) use currentLotId or that cached result, so they act on the lot of the latest result and
 * see null before the first one arrives.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation

import user.UserRepository

import analytics.Analytics

import android.content.Intent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import snapshot.AuctionsSnapshotUseCase
import auctions.LinkBuilder

import auth.AuthRepository

import bidding.BidButtonState

import com.brasario.auctionplatform.crashreporter.CrashKey
import com.brasario.domain.review.usecase.TopFiveAuctionReviewsUseCase
import com.brasario.models.auction.AuctionMini
import com.brasario.models.auction.AuctionStatus
import androidx.lifecycle.map
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import nl.brasario.auctionplatform.features.auctiondetail.usecase.BidResult
import nl.brasario.auctionplatform.features.main.model.AnalyticsScreen
import tracking.AnalyticsEvent
import com.brasario.models.user.profile.api.PushSubscriptionId

import consent.ConsentContainer

import app.dialogs.ButtonData
import app.dialogs.HammerDialogData

import event.Event

import gallery.ImageGallery

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

import loading.LoadingIndicator

import location.UserLocationProvider

import logging.Logger

import mappers.toAuctionMini

import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetail
import models.SearchResultItem
import models.toShareData

import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.app.repository.datasource.UserDataSource
import nl.brasario.auctionplatform.consent.repository.ConsentRepository
import nl.brasario.auctionplatform.core.BaseLoadingViewModel
import nl.brasario.auctionplatform.core.dialog.DialogController
import navigation.Navigate
import navigation.Navigator
import directions.OrderDetailsDirections
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetailResult
import nl.brasario.auctionplatform.features.auctiondetail.model.BiddingType
import nl.brasario.auctionplatform.features.auctiondetail.model.DuplicateLotParam
import nl.brasario.auctionplatform.features.auctiondetail.usecase.AuctionDetailCacheUseCase
import nl.brasario.auctionplatform.features.auctiondetail.usecase.AuctionDetailUseCase
import nl.brasario.auctionplatform.features.auctiondetail.usecase.AuctionOfTheDayUseCase
import nl.brasario.auctionplatform.features.auctiondetail.usecase.BidHistoryUseCase
import nl.brasario.auctionplatform.features.auctiondetail.usecase.BidUseCase
import nl.brasario.auctionplatform.features.auctiondetail.usecase.CustomerReviewsUseCase
import nl.brasario.auctionplatform.features.auctiondetail.usecase.ReloadAuctionUseCase
import nl.brasario.auctionplatform.features.auctiondetail.usecase.ReviewsUseCase
import nl.brasario.auctionplatform.features.auctiondetail.usecase.SimilarAuctionsUseCase
import nl.brasario.auctionplatform.features.checkout.usecase.CheckoutResult
import nl.brasario.auctionplatform.features.checkout.usecase.CheckoutUseCase
import nl.brasario.auctionplatform.features.directbuy.usecase.DirectBuyUseCase
import nl.brasario.auctionplatform.features.favorites.FavoritesUseCase
import nl.brasario.auctionplatform.features.alarm.usecase.AlarmUseCase
import nl.brasario.auctionplatform.features.home.usecase.GetWelcomeMessageUseCase
import nl.brasario.auctionplatform.features.profile.sections.notification.usecase.UpdateNotificationPreferenceUseCase
import nl.brasario.auctionplatform.features.recent.usecase.RecentItemsUseCase
import nl.brasario.auctionplatform.uibinding.ImageResource

import providers.Holder

import session.SessionManager

import time.TimeProvider

import tracking.AnalyticsTracker

import text.DialogTextResource

/**
 * shareLinkBuilder and linkBuilder share one type, as do placeBidUseCase and bidStatusUseCase.
 * consentHolder and recentItemsUseCase are plain constructor parameters that only the property
 * initializers below read.
 */
class SingleAuctionDetailViewModel(
    private val detailUseCase: AuctionDetailUseCase,
    private val placeBidUseCase: BidUseCase,
    private val auctionDetailCacheUseCase: AuctionDetailCacheUseCase,
    private val shareLinkBuilder: LinkBuilder,
    private val favoritesUseCase: FavoritesUseCase,
    private val reloadAuctionUseCase: ReloadAuctionUseCase,
    private val linkBuilder: LinkBuilder,
    private val checkoutUseCase: CheckoutUseCase,
    private val accountRepository: UserRepository,
    private val sessionManager: SessionManager,
    private val dialogController: DialogController,
    private val navigator: Navigator,
    private val homeUseCase: GetWelcomeMessageUseCase,
    private val customerReviewsUseCase: CustomerReviewsUseCase,
    private val auctionOfTheDayUseCase: AuctionOfTheDayUseCase,
    private val notificationSettingsUseCase: UpdateNotificationPreferenceUseCase,
    consentHolder: ConsentContainer,
    recentItemsUseCase: RecentItemsUseCase,
    private val bidStatusUseCase: BidUseCase,
    private val userLocationProvider: UserLocationProvider,
    private val analyticsTracker: AnalyticsTracker,
    private val analytics: Analytics,
    private val similarAuctionsUseCase: SimilarAuctionsUseCase,
    private val auctionsSnapshotUseCase: AuctionsSnapshotUseCase,
    private val authRepository: AuthRepository,
    private val bidHistoryUseCase: BidHistoryUseCase,
    private val directBuyUseCase: DirectBuyUseCase,
    private val loadingIndicator: LoadingIndicator,
    private val timeProvider: TimeProvider,
    private val reviewsUseCase: ReviewsUseCase,
    private val reviewDomainUseCase: TopFiveAuctionReviewsUseCase,
    private val alarmUseCase: AlarmUseCase,
) : BaseLoadingViewModel() {

    // Has no replay. An emit reaches only the collectors present at that moment, such as the alarm
    // collector started in init. Each id is wrapped in an Event for lotIdLiveData so it can be
    // handled once.
    private val lotIdEvents = MutableSharedFlow<String>()
    val lotIdLiveData = lotIdEvents
        .map { Event(it) }
        .asLiveData()
    // Expects authRepository.source to be a Holder whose value is a UserDataSource. Any other type
    // makes the cast throw while the ViewModel is being constructed.
    val alarmSettingsLiveData = ((authRepository.source as Holder).value as UserDataSource).preferences.alarmSettings
        .filterNotNull()
        .asLiveData()
    // With replay 1, the last requested id survives the restarts of the WhileSubscribed sharing.
    // When observers come back, the same lot is loaded again, and a request made before any
    // collector exists is not lost.
    private val lotRequests = MutableSharedFlow<String?>(replay = 1)
    private val reviewRequests = MutableSharedFlow<Unit>(replay = 1)
    // The replay cache doubles as a marker showing whether a value has been set. Nothing clears
    // it, so the first value stays for the ViewModel's lifetime.
    private val showReviews = MutableSharedFlow<Boolean?>(replay = 1)
    val consentLiveData = consentHolder.repository.observeConsentSettings()
        .filterNotNull()
        .asLiveData()
    private val duplicateLotParams = MutableSharedFlow<DuplicateLotParam>(replay = 1)
    // distinctUntilChanged skips a cache lookup when the new param equals the previous one.
    // flatMapLatest cancels the running lookup once a different param arrives.
    private val duplicateLotFlow = duplicateLotParams
        .distinctUntilChanged()
        .flatMapLatest { param -> auctionDetailCacheUseCase(param) }
    val duplicateLotLiveData = duplicateLotFlow
        .filterNotNull()
        .asLiveData()
    // catch sits inside flatMapLatest, so a failure ends only that lot's stream and shows the load
    // error, while later lot requests still load. A new id cancels the previous lot's stream.
    // These lambdas run only once the flow is collected, after construction, so they may use
    // fields declared further down, such as errorLiveData.
    private val lotStateFlow = lotRequests
        .flatMapLatest { lotId ->
            detailUseCase(lotId).onEach { onEachAuctionDetailResult(it) }
                .catch { errorLiveData.value = Event(DialogTextResource(R.string.load_failed)) }
        }
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 1)
    private val imagesFlow = MutableSharedFlow<ImageGallery>(replay = 1)
    val imagesLiveData = imagesFlow.asLiveData()
    // Replay 1 keeps the badge of the latest lot. init seeds it with null, so collectors see "no
    // badge" before the first result.
    private val svgImageEvents = MutableSharedFlow<ImageResource.Svg?>(replay = 1)
    val svgImage = svgImageEvents
    private val bidStatusEvents = MutableSharedFlow<DialogTextResource?>(replay = 1)
    val bidStatus = bidStatusEvents
    val bidStatusLiveData = bidStatus.asLiveData()
    // combine emits only after both the lot result and the login state have produced a value.
    // After that it recomputes whenever either changes, for example on login while the page is
    // open.
    val stickyBidLiveData = combine(lotStateFlow, accountRepository.loggedInFlow()) { result, loggedIn ->
        bidStatusUseCase(result, loggedIn)
    }.asLiveData()
    // Shared a second time with replay 1, so similarAuctionsFlow and auctionDetailContent use a
    // single collection of lotStateFlow.
    private val auctionDetailFlow = lotStateFlow
        .flatMapLatest { result -> flowOf(result.auctionDetail) }
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 1)
    val bidButtonState = MutableLiveData(BidButtonState.DEFAULT)
    // Starts at 30 and is counted down by onEachAuctionDetailResult whenever a LaughingSecond
    // result arrives.
    val laughingSecondCountdown = MutableLiveData(30)
    val laughingLiveData = MutableLiveData<Boolean>()
    // There is no distinctUntilChanged here, so every detail result restarts the similar-auctions
    // query, even for the same erpProductId.
    val similarAuctionsFlow = auctionDetailFlow
        .flatMapLatest { detail -> similarAuctionsUseCase(detail.erpProductId) }
    val userLocation = MutableLiveData<String>()
    val shareLiveData = MutableLiveData<Event<Intent>>()
    val toastLiveData = MutableLiveData<Event<DialogTextResource>>()
    val errorLiveData = MutableLiveData<Event<DialogTextResource>>()
    val checkoutLiveData = MutableLiveData<Event<Unit>>()
    val auctionClosedEvent = MutableLiveData<Event<Unit>>()
    val historyLiveData = MutableLiveData<Event<Unit>>()
    val isLoggedInLiveData = accountRepository.loggedInFlow().asLiveData()
    // Feeds both recentlyViewedFlow and directBuyFlow. Each applies distinctUntilChanged, so
    // repeated results for the same product do not query again.
    private val productIdRequests = MutableSharedFlow<String>(replay = 1)
    val recentlyViewedFlow = productIdRequests
        .distinctUntilChanged()
        .flatMapLatest { productId -> recentItemsUseCase(productId) }
    private val customerReviewsRequests = MutableSharedFlow<Boolean>(replay = 1)
    // currentLotId is read when the request is handled, and requests made before any lot has
    // loaded are dropped. A request counts as a repeat, and is skipped, when it is for the same
    // lot as the last one passed and resetCache is false. Example: (L1,false) passes, a second
    // (L1,false) is skipped, (L1,true) passes and (L2,false) passes.
    val customerReviewsFlow = customerReviewsRequests
        .map { resetCache -> currentLotId?.let { lotId -> lotId to resetCache } }
        .filterNotNull()
        .distinctUntilChanged { old, new -> old.first == new.first && !new.second }
        .flatMapLatest { (lotId, resetCache) -> customerReviewsUseCase(lotId, resetCache) }
    val directBuyFlow = productIdRequests
        .distinctUntilChanged()
        .flatMapLatest { productId -> directBuyUseCase(productId) }
    val snapshotLiveData = MutableLiveData<Event<Unit>>()
    val similarLiveData = MutableLiveData<Event<Unit>>()
    val reviewsLiveData = MutableLiveData<Event<Unit>>()

    // What the lot page reads: the lot and its state, the bid bar, and one-off events.
    private val recentItems = recentItemsUseCase
    var themeName: String? = null
    // Set by setTransitionData. addToRecent and logViewAuctionEvent fall back to it until details
    // have loaded.
    val transitionState = TransitionState()
    // Seeded from the transition lot, so the header and favorite state can be drawn before the
    // first detail result.
    val initialHeaderState = MutableStateFlow<AuctionMini?>(null)
    val initialActionState = MutableStateFlow<Boolean?>(null)
    // Several of the following properties are other names for fields above (lotStateFlow,
    // errorLiveData, bidButtonState, toastLiveData and others). Writing through either name
    // changes the same object.
    val auctionDetails: Flow<AuctionDetailResult> = lotStateFlow
    val auctionDetailState = lotStateFlow.asLiveData()
    val auctionDetailContent = auctionDetailFlow.asLiveData()
    val auctionStatus = lotStateFlow.map { it.status() }.asLiveData()
    val auctionDetailError = errorLiveData
    val genericError = MutableLiveData<Event<DialogTextResource>>()
    val bidState = bidButtonState
    // Has no replay, so a bid result emitted while nothing collects is dropped.
    val bidEvents = MutableSharedFlow<BidResult>()
    val bidMessage = MutableLiveData<String?>()
    val bidNotifications = toastLiveData
    val tickerMessage = bidStatusLiveData
    val laughingSecond = laughingSecondCountdown
    // Becomes true once the countdown loop has set the value to 0.
    val laughingSecondEnded = laughingSecondCountdown.map { it == 0 }
    val sessionState = accountRepository.getUserFlow()
    val loginEvent = MutableLiveData<Event<Unit>>()
    val shareEvent = shareLiveData
    val consent = consentLiveData
    val directDeal = checkoutLiveData
    val directDealError = MutableLiveData<Event<DialogTextResource>>()
    // True only while a bid or similar call has the button in LOADING.
    val progressState = bidButtonState.map { it == BidButtonState.LOADING }
    val pauseState = MutableStateFlow(false)
    val notificationMessage = MutableLiveData<DialogTextResource?>()
    val auctionSubscription = alarmSettingsLiveData
    val alarmEvents = MutableSharedFlow<Boolean>()
    val alarmResult = MutableLiveData<Event<Boolean>>()
    val newLot = duplicateLotLiveData
    // Holds the job of the latest onClickPlaceBid call. A new call replaces the reference, and an
    // earlier job keeps running.
    var pendingJob: Job? = null
    private val reviewsVisible = MutableStateFlow(false)

    // Holds the job that requests the next lot after a lost, closed lot. invokeOnCompletion clears
    // it unless a newer job has replaced it.
    private var reopenCountDownJob: Job? = null
    private var laughingSecondCountDownJob: Job? = null
    // Set from every detail result and read by bid, favorite, checkout, reload and the review
    // requests. It is null until the first result arrives.
    private var currentLotId: String? = null

    init {
        // The replay slot gives tryEmit room, so it succeeds with no subscribers present.
        svgImage.tryEmit(null)
        // Each detail result tells again whether its lot has an alarm.
        viewModelScope.launch {
            lotIdEvents.flatMapLatest(alarmUseCase::hasAlarm).collect(alarmEvents::emit)
        }
        // Created but never launched.
        val initBlock: suspend CoroutineScope.() -> Unit = {
            lotStateFlow.collect()
        }
    }

    // Runs on every result of the current lot's stream before the result is shared, and emits into
    // the side flows in a fixed order. currentLotId is updated before the lot id is emitted, so
    // alarm and review work triggered by that id sees the new lot.
    private suspend fun onEachAuctionDetailResult(result: AuctionDetailResult) {
        val detail = result.auctionDetail
        val duplicateLotId = detail.duplicateLotId
        // The duplicate-lot lookup is keyed by the duplicate lot id when the lot has one,
        // otherwise by its ERP product id.
        if (duplicateLotId != null) {
            duplicateLotParams.emit(DuplicateLotParam.LotId(duplicateLotId))
        } else {
            duplicateLotParams.emit(DuplicateLotParam.ErpProductId(detail.erpProductId))
        }

        currentLotId = detail.lotId
        productIdRequests.emit(detail.erpProductId)
        lotIdEvents.emit(detail.lotId)

        // Only the first result decides whether reviews are shown.
        if (showReviews.replayCache.isEmpty()) {
            showReviews.tryEmit(result.auctionDetail.showReviews)
        }

        // On a lost lot that has a successor, the next id is emitted from its own coroutine. That
        // emission makes flatMapLatest cancel the very stream running this handler, and the
        // launched coroutine is not part of that stream. Example: Closed with didWinAuction false,
        // hasNextLot true and nextLotId "B" leads to "B" being requested. A won lot, or one with
        // no successor, only cancels a pending job.
        if (result is AuctionDetailResult.Closed) {
            auctionClosedEvent.value = Event(Unit)
            if (!result.didWinAuction && result.hasNextLot) {
                val nextLotId = result.nextLotId
                reopenCountDownJob?.cancel(null)
                val job = viewModelScope.launch {
                    lotRequests.emit(nextLotId)
                }
                reopenCountDownJob = job
                job.invokeOnCompletion {
                    if (reopenCountDownJob === job) {
                        reopenCountDownJob = null
                    }
                }
            } else {
                reopenCountDownJob?.cancel(null)
            }
        } else if (result is AuctionDetailResult.LaughingSecond) {
            // Each LaughingSecond result restarts the countdown from 30, cancelling the previous
            // one. A Closed result does not stop it.
            laughingSecondCountDownJob?.cancel(null)
            laughingSecondCountdown.value = 30
            laughingSecondCountDownJob = viewModelScope.launch {
                // Sets 31 values, 30 down to 0, one per second. The value reaches 0 after about 30
                // s, and the job ends about one second later.
                for (secondsLeft in 30 downTo 0) {
                    laughingSecondCountdown.value = secondsLeft
                    delay(1000L)
                }
            }
        }

        val pickupLocations = result.auctionDetail.pickupLocations
        // The location is fetched in a separate coroutine, so this handler does not wait for it.
        // Lots with no pickup locations leave userLocation unchanged.
        if (!pickupLocations.isNullOrEmpty()) {
            viewModelScope.launch {
                userLocation.value = userLocationProvider()
            }
        }

        val badgeImage = detail.badgeImage
        // A lot without a badge emits null, which replaces the previous lot's badge in the replay
        // slot.
        val svgImage = if (badgeImage != null) ImageResource.Svg(badgeImage) else null
        val list = detail.images
            .map { ImageResource.Cdn(it) }
        imagesFlow.emit(ImageGallery(list))
        svgImageEvents.emit(svgImage)

        // Commission-open takes precedence when both flags are set. When neither is set, null
        // clears the ticker.
        val statusText = when {
            detail.isCommissionOpen -> DialogTextResource(R.string.commission_open_for_bidding)
            detail.isBiddingNotStarted -> DialogTextResource(R.string.bidding_not_started)
            else -> null
        }
        bidStatusEvents.emit(statusText)

        // A missing productId is recorded as an empty string.
        val pairs = mapOf(
            Pair(CrashKey.ERP_PRODUCT_ID, detail.erpProductId),
            Pair(CrashKey.PRODUCT_ID, detail.productId ?: ""),
        )
        crashReporter.setCustomKeys(pairs)
    }

    // The single snapshot is checked first, then the list, and the first matching entry in the
    // list wins. Returns null when nothing matches or no list is set.
    fun findAuctionMini(erpProductId: String, productId: String?, subscriptionId: String?): AuctionMini? {
        val snapshot = auctionsSnapshotUseCase
        snapshot.snapshot?.let { mini ->
            if (mini.matches(erpProductId, productId, subscriptionId)) {
                return mini
            }
        }
        val miniList = snapshot.auctions
        if (miniList != null) {
            return miniList.firstOrNull { it.matches(erpProductId, productId, subscriptionId) }
        }
        return null
    }

    fun loadCustomerReviews(resetCache: Boolean) {
        // emit is a suspend call, hence the coroutine. The replay slot means it does not wait for
        // a collector.
        viewModelScope.launch {
            customerReviewsRequests.emit(resetCache)
        }
    }

    // The button shows LOADING during the call and SUCCESS only on Placed. Refused and Failed
    // reset it to DEFAULT. A Refused result shows its message and Placed clears it. bidEvents is
    // emitted only after these LiveData updates.
    fun onClickPlaceBid(amount: Int, biddingType: BiddingType) {
        pendingJob = viewModelScope.launch {
            bidButtonState.value = BidButtonState.LOADING
            val result = placeBidUseCase(currentLotId, amount, biddingType)
            bidButtonState.value = if (result is BidResult.Placed) BidButtonState.SUCCESS else BidButtonState.DEFAULT
            when (result) {
                is BidResult.Refused -> bidMessage.value = result.message
                is BidResult.Failed -> genericError.value = Event(DialogTextResource(R.string.load_failed))
                is BidResult.Placed -> bidMessage.value = null
            }
            bidEvents.emit(result)
        }
    }

    // lotRequests has no distinctUntilChanged, so re-sending the same id restarts the detail
    // stream and loads fresh data. Before the first result this sends null.
    fun reload() {
        viewModelScope.launch {
            lotRequests.emit(currentLotId)
        }
    }

    fun reload(lotId: String?) {
        viewModelScope.launch {
            lotRequests.emit(lotId)
        }
    }

    // A null item clears the snapshot that findAuctionMini checks first.
    fun updateAuctionMini(searchResultItem: SearchResultItem?) {
        auctionsSnapshotUseCase.snapshot = searchResultItem?.toAuctionMini()
    }

    fun shareAuction(auctionDetail: AuctionDetail) {
        // Only IllegalArgumentException from building the link is handled, by logging, recording
        // it and showing a dialog with one OK button whose action is empty. Other exceptions
        // propagate.
        try {
            shareLiveData.value = Event(shareLinkBuilder.build(auctionDetail.toShareData()))
        } catch (ex: IllegalArgumentException) {
            Logger.warn("The lot's share link is invalid")
            crashReporter.recordException(ex)
            val dialogData = HammerDialogData(
                DialogTextResource(R.string.share_link_invalid_title),
                DialogTextResource(R.string.share_link_invalid_message),
                listOf(
                    ButtonData(DialogTextResource(R.string.generic_ok_full_caps)) {},
                ),
            )
            dialogController.events.value = Event(dialogData)
        }
    }

    fun toggleAlarm(isChecked: Boolean) {
        viewModelScope.launch {
            // Uses the latest shared result. If none has loaded, no alarm is set, yet alarmResult
            // still reports the requested state.
            lotStateFlow.replayCache.lastOrNull()?.let { alarmUseCase.setAlarm(it.auctionDetail, isChecked) }
            alarmResult.value = Event(isChecked)
        }
    }

    fun toggleFavorite(isChecked: Boolean) {
        viewModelScope.launch {
            favoritesUseCase(currentLotId, isChecked)
        }
    }

    fun toggleAuctionOfTheDayPushSetting(isChecked: Boolean) {
        viewModelScope.launch {
            notificationSettingsUseCase.updatePush(PushSubscriptionId.AUCTION_OF_THE_DAY, isChecked)
        }
    }

    // Passes its three arguments, in order, to findAuctionMini.
    fun getAuctionMini(auctionId: String, erpId: String?, url: String?): AuctionMini? = findAuctionMini(auctionId, erpId, url)

    // Call this before details arrive, so the header, favorite state and recent-items fallback
    // have a lot to use.
    fun setTransitionData(auction: AuctionMini) {
        transitionState.auctionMini = auction
        initialHeaderState.value = auction
        initialActionState.value = auction.isFavorite
    }

    /**
     * Loads the lot the page was opened for.
     */
    fun setDetailParams(parameter: AuctionDetailParameter) {
        // Only the Auction variant starts a load. Any other parameter leaves the page as it is.
        if (parameter is AuctionDetailParameter.Auction) reload(parameter.auctionId)
    }

    fun openLot(lotId: String?) = reload(lotId)

    fun openOrder(orderId: String) = navigator.send(Navigate(OrderDetailsDirections(orderId)))

    /**
     * Buys the lot shown at once (a direct deal, or the lot the user leads while it may be bought
     * now) and opens its order; a refusal shows the back end's reason.
     */
    fun buyNow() {
        viewModelScope.launch {
            // A successful purchase signals checkoutLiveData before navigating to the order.
            // NeedsLogin only raises loginEvent, and a failure uses the direct-deal error rather
            // than the generic one.
            when (val result = checkoutUseCase(currentLotId)) {
                is CheckoutResult.Bought -> {
                    checkoutLiveData.value = Event(Unit)
                    openOrder(result.orderId)
                }
                CheckoutResult.NeedsLogin -> loginEvent.value = Event(Unit)
                is CheckoutResult.Refused -> bidMessage.value = result.message
                is CheckoutResult.Failed -> directDealError.value = Event(DialogTextResource(R.string.load_failed))
            }
        }
    }

    // Takes the next lot id from the latest cached result. If nothing is cached, or there is no
    // next lot, null is requested.
    fun openNextLot() = reload((lotStateFlow.replayCache.lastOrNull()?.auctionDetail)?.nextLotId)

    fun setReviewsVisible(visible: Boolean) {
        reviewsVisible.value = visible
        // Showing reviews requests them without resetting the cache. Thanks to the filter in
        // customerReviewsFlow, showing them again for the same lot does not fetch again.
        if (visible) loadCustomerReviews(false)
    }

    fun dismissNewLotsHeader() {
        notificationMessage.value = null
    }

    fun addToRecent() {
        // Does nothing unless setTransitionData has stored a lot.
        transitionState.auctionMini?.let(recentItems::add)
    }

    fun logViewAuctionEvent() {
        // Before the first result, falls back to the transition lot's id. With neither set,
        // item_id is null.
        analytics.trackEvent(ViewAuction(currentLotId ?: transitionState.auctionMini?.id))
    }

    fun trackAuctionDetailScreenView() {
        analyticsTracker.trackScreen(AnalyticsScreen.AUCTION_DETAIL)
    }

    /**
     * The lot the page opened with, before its details come.
     */
    class TransitionState {
        var auctionMini: AuctionMini? = null
    }

    // Sent as a "view_item" event whose "item_id" parameter is the lot id.
    private class ViewAuction(lotId: String?) : AnalyticsEvent("view_item", mapOf("item_id" to lotId))

    // Any result other than Closed or LaughingSecond counts as RUNNING.
    private fun AuctionDetailResult.status() = when (this) {
        is AuctionDetailResult.Closed -> AuctionStatus.CLOSED
        is AuctionDetailResult.LaughingSecond -> AuctionStatus.CLOSING_SOON
        else -> AuctionStatus.RUNNING
    }
}
