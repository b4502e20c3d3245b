/*
 * Drives the order details screen: it loads one order, exposes it as a loading, success or failure
 * state, and turns clicks into navigation, payment, download and voucher lookup events. Setting
 * orderId restarts the load through switchMap. The invoice and payment actions read the loaded
 * order back from that state, so they only act on a successful load. Downloads run in
 * viewModelScope between loading indicator toggles and end in a file to open, an e-ticket screen
 * or a generic error. Voucher lookup searches the order lines in the navigation arguments for the
 * code put into searchText.
 */
package nl.brasario.auctionplatform.features.orderdetails.presentation

import android.content.res.Resources
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import event.Event
import kotlinx.coroutines.launch
import loading.LoadingIndicator
import app.result.Result
import app.result.SuccessResult
import app.result.Unavailable
import directions.ShowAuction
import navigation.Navigate
import navigation.Navigator
import directions.OrderLineInfoDirections
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailParameter
import nl.brasario.auctionplatform.features.auctiondetail.repository.AuctionDetailRepository
import nl.brasario.auctionplatform.features.orderdetails.usecase.OrderDetailsUseCase
import order.OrderDetails
import order.OrderDetailsArgs
import orderline.OrderLineInfo
import orders.Line
import repository.VoucherRepository
import repository.VoucherResult
import state.Failure
import state.Loading
import state.Resource
import state.ResourceState
import tracking.AnalyticsTracker

class OrderDetailsViewModel(
    private val args: OrderDetailsArgs,
    private val resourceProvider: Resources,
    private val auctionRepository: AuctionDetailRepository,
    private val voucherRepository: VoucherRepository,
    private val loadingIndicator: LoadingIndicator,
    private val navigator: Navigator,
    val tracker: AnalyticsTracker,
    private val ticketRepository: VoucherRepository,
    private val orderDetailsUseCase: OrderDetailsUseCase,
) : BaseViewModel() {

    /**
     * The order shown; setting it (again) loads the order.
     */
    val orderId = MutableLiveData<String>()

    /**
     * Each new id replaces the previous load. The block emits Loading, then either Resource with
     * the order or Failure with whatever the use case threw, and it runs only while something
     * observes the result.
     */
    val orderDetailsState: LiveData<ResourceState<orders.OrderDetails>> = orderId.switchMap { id ->
        liveData {
            emit(Loading)
            emit(runCatching { orderDetailsUseCase(id) }.fold({ Resource(it) }, { Failure(it) }))
        }
    }

    /**
     * The loaded order, for the screens of its lines.
     */
    val detailsEvents get() = orderDetailsState

    /**
     * The payment page to go on to, or that the order has none.
     */
    val backNavigationEvent = MutableLiveData<Event<Result>>()

    /**
     * Asked for the storage permission; documents are kept in the app's own storage, which needs
     * none.
     */
    val permissionRequest = MutableLiveData<Event<Unit>>()

    /**
     * Null while loading, after a failure, and before any id was set or observed.
     */
    private val order get() = (orderDetailsState.value as? Resource)?.data

    fun downloadInvoice() {
        // Without a loaded order or invoice id, the click does nothing and shows no error.
        order?.invoiceId?.let(::downloadVoucherOrEticket)
    }

    fun startPaymentFlow() {
        val url = order?.paymentUrl
        // A missing payment url yields Unavailable, so the observer can tell it apart from a url
        // to open.
        backNavigationEvent.value = Event(if (url == null) Unavailable else SuccessResult(url))
    }

    /**
     * Opens the order line's own screen.
     */
    fun showMoreInfo(line: Line) {
        navigator.send(Navigate(OrderLineInfoDirections(line.lineId)))
    }

    fun openAuction(line: Line) {
        navigator.send(Navigate(ShowAuction(AuctionDetailParameter.Auction(line.auctionId))))
    }

    val searchText = MutableLiveData<String>()

    val voucherResults = MutableLiveData<Event<OrderDetails>>()

    /**
     * Each new search text starts a fresh lookup against the voucher details in the arguments.
     */
    val voucherDetails = searchText.switchMap { voucherId: String ->
        launchLiveData { voucherId.lookupVoucher() }
    }

    val errorMessage = MutableLiveData<Event<Int>>()

    val eticketNavigation = MutableLiveData<Event<OrderDetailsNavigation>>()

    val voucherUrl = MutableLiveData<Event<Uri>>()

    /** The downloaded document to open, and what went wrong with a download. */
    val openFile get() = voucherUrl
    val downloadStatus get() = errorMessage

    /** Builds the order details for the order line whose code matches this voucher code. */
    private fun String.lookupVoucher(): OrderDetails? {
        // Collects every sub-package's order line, in package order, into one flat list to search.
        val results = mutableListOf<OrderLineInfo.Item>()

        // Without voucher details in the arguments, the lookup yields null.
        return args.voucherDetails?.let { voucherDetails ->
            voucherDetails.packageDetails.forEach { packageInfo ->
                packageInfo.subPackageInfo?.forEach { subPackage ->
                    results.add(subPackage.orderLineInfo)
                }
            }

            // lastOrNull scans from the end, and the return inside leaves lookupVoucher at once.
            // So when several lines match, the one latest in package order wins. Codes match
            // case-insensitively; for example, "ab12" finds a line coded "AB12".
            results.lastOrNull { orderLineInfoItem ->
                if (orderLineInfoItem.code != null && orderLineInfoItem.code.equals(
                        other = this,
                        ignoreCase = true
                    )
                ) {
                    return OrderDetails(
                        id = voucherDetails.id,
                        dateTime = voucherDetails.dateTime.toDetailedDate(resourceProvider),
                        packageName = voucherDetails.description,
                        program = voucherDetails.program,
                        orderLineInfoItem = orderLineInfoItem
                    )
                }

                // This line did not match, so the scan moves on toward the front.
                false
            }

            results.clear()
            // Reached only when no line matched.
            null
        }
    }

    fun downloadVoucherOrEticket(voucherId: String) {
        viewModelScope.launch {
            // The indicator is switched off again after whichever branch ran.
            loadingIndicator.setLoading(true)
            when (val result = voucherRepository.download(voucherId)) {
                is VoucherResult.Success -> voucherUrl.value = Event(result.uri)
                // NotAvailable sends the user to the e-ticket screen for the same id instead of
                // showing an error.
                VoucherResult.NotAvailable -> {
                    eticketNavigation.value = Event(OrderDetailsNavigation.OpenEticket(voucherId))
                }
                // A failed download posts the generic error, which the screen reads through
                // downloadStatus.
                VoucherResult.Failure -> {
                    errorMessage.value = Event(R.string.all_genericError)
                }
            }
            loadingIndicator.setLoading(false)
        }
    }
}
