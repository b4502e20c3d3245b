/*
 * Holds the state of the screen for one order line: the line itself, the user's coordinates and
 * one-shot error messages, plus the actions that leave the screen. The line is set from outside
 * into selectedOrderLine. onActionClicked and openAuction read it at click time and post a generic
 * error when it lacks what they need. fetchUserLocation fills userCoordinates in a coroutine.
 * openAuction navigates first, then fetches the auction only to report the click to the tracker.
 */
package nl.brasario.auctionplatform.features.orderdetails.orderlineinfo.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import directions.ShowAuction
import mappers.toAuction
import navdata.OpenExternalUrl
import nl.brasario.auctionplatform.consent.repository.ConsentRepository
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailParameter
import nl.brasario.auctionplatform.features.auctiondetail.repository.AuctionDetailRepository
import event.Event
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import location.SearchLocation
import navigation.NavigationCommand
import navigation.Navigator
import nl.brasario.auctionplatform.R
import orderline.OrderLineInfo
import location.UserLocationProvider
import tracking.AnalyticsTracker

class OrderLineInfoViewModel(
    private val auctionRepository: AuctionDetailRepository,
    private val navigator: Navigator,
    consentRepository: ConsentRepository,
    val tracker: AnalyticsTracker,
    private val locationProvider: UserLocationProvider
) : BaseViewModel() {
    /**
     * Must be set before either click handler runs, because both treat a missing value as an
     * error.
     */
    val selectedOrderLine = MutableLiveData<OrderLineInfo.Item>()
    /**
     * Holds string resource ids, each wrapped in an Event for the screen to show.
     */
    val errorMessage = MutableLiveData<Event<Int>>()
    val userCoordinates = MutableLiveData<SearchLocation.Coordinates>()

    /** The screen's names for the line shown, its messages and where the user is. */
    val line get() = selectedOrderLine
    val messageRes get() = errorMessage
    val location get() = userCoordinates

    /**
     * Exposes whether the user gave functional consent.
     */
    val functionalConsent = consentRepository.observeConsentSettings()
        .map { it.functional }
        .asLiveData()

    val consent get() = functionalConsent

    /**
     * Finds where the user is, for the distance to the line's location; without the location
     * permission nothing is found.
     */
    fun load() = fetchUserLocation()

    /**
     * Makes a reservation for the line shown, on its reservation page.
     */
    fun onActionClicked() {
        val url = selectedOrderLine.value?.reservation?.url
        // A null url posts the generic error instead of navigating; this happens with no line, no
        // reservation or no url on the reservation.
        if (url != null) navigator.navigate(OpenExternalUrl(url)) else errorMessage.value = Event(R.string.all_genericError)
    }

    fun fetchUserLocation() {
        // Runs in viewModelScope, so it stops when the view model is cleared. A null location
        // leaves any earlier coordinates in place.
        viewModelScope.launch {
            val location = locationProvider.getLocation()
            if (location != null) {
                userCoordinates.value = SearchLocation.Coordinates(
                    location.latitude,
                    location.longitude
                )
            }
        }
    }

    fun openAuction() {
        // This is a plain let, not ?.let, so the block also runs for a null line, and the null
        // check below sends that case to the error branch.
        selectedOrderLine.value.let { orderLineItem ->
            val auctionSlug = orderLineItem?.slug
            // The slug only decides whether the auction can be opened; navigation uses auctionId.
            // A null status counts as not openable.
            if (orderLineItem != null && auctionSlug != null && orderLineItem.status?.canOpenAuction == true) {
                val navigationCommand = NavigationCommand.To(
                    ShowAuction(AuctionDetailParameter.Auction(orderLineItem.auctionId))
                )

                // Navigation is not held up by the detail fetch below, which only feeds tracking.
                navigator.navigate(navigationCommand)

                viewModelScope.launch {
                    // Any failure of the fetch is swallowed, and then no click is tracked.
                    runCatching { auctionRepository.getAuctionDetail(orderLineItem.auctionId) }.getOrNull()
                        ?.let { auction -> tracker.trackAuctionClicked(auction.toAuction(), null, null, "WonAuctionProductSummary") }
                }
            } else {
                errorMessage.value = Event(R.string.all_genericError)
            }
        }
    }
}
