package nl.brasario.auctionplatform.features.orderdetails.presentation

import android.net.Uri
import androidx.compose.ui.platform.h1_2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import event.Event
import kotlinx.coroutines.launch
import loading.LoadingIndicator
import navigation.Navigator
import nl.VakantieVeilingen.android.R
import order.OrderDetails
import order.OrderDetailsArgs
import orderline.OrderLineInfo
import repository.AuctionRepository
import repository.TicketRepository
import repository.VoucherRepository
import repository.VoucherResult
import services.Tracker

class OrderDetailsViewModel(
    private val args: OrderDetailsArgs,
    private val resourceProvider: h1_2,
    private val auctionRepository: AuctionRepository,
    private val voucherRepository: VoucherRepository,
    private val loadingIndicator: LoadingIndicator,
    private val navigator: Navigator,
    private val tracker: Tracker,
    private val ticketRepository: TicketRepository
) : BaseViewModel() {

    val searchText = MutableLiveData<String>()

    val voucherResults = MutableLiveData<Event<OrderDetails>>()

    /**
     * Each new searchText value starts a fresh lookup, matching the voucher id against order line
     * codes without regard to case.
     */
    val voucherDetails = searchText.switchMap { voucherId: String ->
        launchLiveData { voucherId.lookupVoucher() }
    }

    val errorMessage = MutableLiveData<Event<Int>>()

    val eticketNavigation = MutableLiveData<Event<OrderDetailsNavigation>>()

    val voucherUrl = MutableLiveData<Event<Uri>>()

    /** Builds the order details for the order line whose code matches this voucher code. */
    private fun String.lookupVoucher(): OrderDetails? {
        val results = mutableListOf<OrderLineInfo.Item>()

        // Without voucher details in the args there is nothing to search, and the result is null.
        return args.voucherDetails?.let { voucherDetails ->
            voucherDetails.packageDetails.forEach { packageInfo ->
                packageInfo.subPackageInfo?.forEach { subPackage ->
                    results.add(subPackage.orderLineInfo)
                }
            }

            // On a List, lastOrNull scans from the end, so the last matching item in package order
            // wins and the non-local return exits lookupVoucher at once. Otherwise the predicate
            // yields false, so this call's own result is always null and is ignored.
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

                false
            }

            results.clear()
            // Reached only when no order line code matches.
            null
        }
    }

    fun downloadVoucherOrEticket(voucherId: String) {
        viewModelScope.launch {
            loadingIndicator.setLoading(true)
            when (val result = voucherRepository.download(voucherId)) {
                is VoucherResult.Success -> voucherUrl.value = Event(result.uri)
                // With no downloadable file, the e-ticket screen opens for the same id.
                VoucherResult.NotAvailable -> {
                    eticketNavigation.value = Event(OrderDetailsNavigation.OpenEticket(voucherId))
                }
                VoucherResult.Failure -> {
                    errorMessage.value = Event(R.string.all_genericError)
                }
            }
            // Cleared after whichever of the three outcomes ran.
            loadingIndicator.setLoading(false)
        }
    }
}
