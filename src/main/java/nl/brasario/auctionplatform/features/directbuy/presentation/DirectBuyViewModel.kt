/*
 * Drives a direct purchase. completePurchase runs the purchase use case for an id, navigates
 * according to the outcome, and then records PURCHASED in the purchase state. The purchase,
 * loading and event holders are private LiveData. The current user's profile is exposed as
 * LiveData built from the user flow.
 */
package nl.brasario.auctionplatform.features.directbuy.presentation

import analytics.Analytics
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import checkout.DataSource
import checkout.Payments
import directions.ActionDirections
import event.Event
import kotlinx.coroutines.flow.mapNotNull
import navigation.NavigationCommand
import navigation.Navigator
import nl.brasario.auctionplatform.R
import purchase.PurchaseOutcome
import purchase.PurchaseUseCase
import result.PurchaseResult
import session.UserSession
import state.PurchaseState
import user.UserFlowSource
import webview.WebViewDirections

class DirectBuyViewModel(
    private val dataSource: DataSource,
    private val purchaseUseCase: PurchaseUseCase,
    private val navigator: Navigator,
    analytics: Analytics,
    userSession: UserSession,
    payments: Payments,
    userFlowSource: UserFlowSource,
) : ViewModel() {

    private val purchaseEventsMutable = MutableLiveData<Event<PurchaseResult<*>>>()
    private val analytics = analytics
    private val purchaseStateMutable = MutableLiveData(PurchaseState.INITIAL)
    private val loadingStateMutable = MutableLiveData(false)

    // Profile of the current user, skipping emissions without a user or profile.
    private val userDataLiveData = userFlowSource.userFlow().mapNotNull { it?.profile }.asLiveData()

    private val navigationEvents = MutableLiveData<Event<Unit>>()
    private var pendingUrl: String? = null
    private val userSession = userSession
    private val payments = payments

    /**
     * Suspends until the use case returns. Setting the LiveData value at the end requires the
     * caller to resume on the main thread, because LiveData.setValue checks that.
     */
    suspend fun completePurchase(id: String) {
        val result = purchaseUseCase.purchase(id)
        // Completed is compared by equality, while Redirect is matched by type because it carries
        // a url. For example, Redirect(url) opens WebViewDirections(url) and then still marks
        // PURCHASED. Any other outcome neither navigates nor changes the state.
        if (result == PurchaseOutcome.Completed) {
            navigator.navigate(NavigationCommand.To(ActionDirections(R.id.action_my_orders)))
        } else if (result is PurchaseOutcome.Redirect) {
            navigator.navigate(NavigationCommand.To(WebViewDirections(result.url)))
        }
        // Only a completed or redirected purchase ends as PURCHASED.
        if (result == PurchaseOutcome.Completed || result is PurchaseOutcome.Redirect) purchaseStateMutable.value = PurchaseState.PURCHASED
    }
}
