/*
 * Exposes the current user's orders as LiveData and sends an order tap to one of two destinations.
 * The orders chain starts from the user store's observed user and switches to that user's orders.
 * It then switches to a state built with this view model and is shared in viewModelScope. Setting
 * loadingState again discards the whole chain and builds a new one, so it works as a reload
 * trigger.
 */
package nl.brasario.auctionplatform.features.orders.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.AppComponent
import base.BaseViewModel
import event.Event
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.q0_2
import kotlinx.coroutines.flow.r
import navigation.NavigationCommand
import navigation.Navigator
import orderlist.EnterAddressDirections
import orderlist.OrderDetailsDirections
import orderlist.OrdersStateTransform
import orders.OrderRepository
import orders.OrdersEvent
import ordersource.MappedOrdersFlow
import ordersource.UserOrdersTransform
import session.UserSession
import sharing.FlowSharing

class OrdersViewModel(
    val orderRepository: OrderRepository,
    val userSession: UserSession,
    val appComponent: AppComponent,
    val navigator: Navigator,
) : BaseViewModel() {

    /**
     * Starts out holding Unit, so the switchMap below builds the chain once as soon as
     * ordersLiveData gains an observer.
     */
    val loadingState = MutableLiveData(Unit)
    val events = MutableLiveData<Event<OrdersEvent>>()

    val ordersFlow = appComponent.auctionSettings.store.updates.asLiveData()

    // Rebuilt every time loadingState emits.
    val ordersLiveData = loadingState.switchMap {
        val userOrders = q0_2(userSession.userStore.observeUser())
            .flatMapLatest(UserOrdersTransform(userSession))

        val ordersState = r(OrdersStartAction(), MappedOrdersFlow(userOrders))
            .flatMapLatest(OrdersStateTransform(this@OrdersViewModel))
            .asLiveData()

        // The state LiveData is turned back into a flow so it can be passed to FlowSharing.share
        // together with viewModelScope, and the result is exposed as LiveData again.
        FlowSharing.share(ordersState.asFlow(), viewModelScope).asLiveData()
    }

    fun dispatchOrderAction(orderId: String, priceSelected: Boolean) {
        // A selected price leads to the order details, and otherwise the user is sent to address
        // entry, both carrying the same orderId.
        if (priceSelected) {
            navigator.navigate(NavigationCommand.Directions(OrderDetailsDirections(orderId)))
        } else {
            navigator.navigate(NavigationCommand.Directions(EnterAddressDirections(orderId)))
        }
    }
}
