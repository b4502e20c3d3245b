package nl.brasario.auctionplatform.features.orderdetails.orderlineinfo.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.google.android.gms.internal.measurement.y3
import consent.ConsentRepository
import event.Event
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import location.SearchLocation
import navigation.NavigationCommand
import navigation.Navigator
import nl.VakantieVeilingen.android.R
import orderline.OrderLineInfo
import preferences.Preferences
import repository.AuctionRepository
import services.LocationProvider
import services.Tracker

class OrderLineInfoViewModel(
    private val auctionRepository: AuctionRepository,
    private val navigator: Navigator,
    consentRepository: ConsentRepository,
    private val tracker: Tracker,
    private val preferences: Preferences,
    private val locationProvider: LocationProvider
) : BaseViewModel() {
    val selectedOrderLine = MutableLiveData<OrderLineInfo.Item>()
    val errorMessage = MutableLiveData<Event<Int>>()
    val userCoordinates = MutableLiveData<SearchLocation.Coordinates>()

    /**
     * Exposes whether the user gave functional consent.
     */
    val functionalConsent = consentRepository.settingsFlow()
        .map { it.functional }
        .asLiveData()

    fun fetchUserLocation() {
        viewModelScope.launch {
            val location = locationProvider.getLocation()
            // A null location leaves userCoordinates at its previous value; nothing is posted.
            if (location != null) {
                userCoordinates.value = SearchLocation.Coordinates(
                    location.latitude,
                    location.longitude
                )
            }
        }
    }

    fun openAuction() {
        selectedOrderLine.value.let { orderLineItem ->
            val auctionSlug = orderLineItem?.slug
            // Opens only with a selected item, a slug and a status that allows it; a null status
            // counts as not allowed.
            if (orderLineItem != null && auctionSlug != null && orderLineItem.status?.canOpenAuction == true) {
                val navigationCommand = NavigationCommand.To(
                    y3.a(auctionSlug, orderLineItem.auctionId)
                )

                // Navigation runs first, and tracking runs afterwards in its own coroutine, so the
                // auction lookup never delays it.
                navigator.navigate(navigationCommand)

                viewModelScope.launch {
                    // If the auction comes back null, the click is not tracked.
                    auctionRepository.getAuction(orderLineItem.auctionId)
                        ?.let { auction -> tracker.track(auction, null, null, "WonAuctionProductSummary") }
                }
            } else {
                // Any missing field or disallowed status shows the generic error.
                errorMessage.value = Event(R.string.all_genericError)
            }
        }
    }
}
