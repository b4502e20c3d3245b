/*
 * Loads a partner's details for a sheet and reports progress through a shared loading indicator. A
 * success fills partnerInfo, and a failure emits a one-shot navigation event instead.
 */
package nl.brasario.auctionplatform.features.partnerinfo.presentation

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import com.brasario.models.auction.partnerinfo.PartnerInfo
import event.Event
import loading.LoadingIndicator
import androidx.lifecycle.viewModelScope
import event.NavigationEvent
import kotlinx.coroutines.launch
import nl.brasario.auctionplatform.features.partnerinfo.usecase.GetPartnerInfoUseCase
import result.LoadFailure
import result.LoadSuccess

/**
 * The partner the sheet shows, loaded by creditor number when the sheet was not handed it; a
 * failed load closes the sheet through [navigation].
 */
class PartnerInfoViewModel(
    val partnerInfoRepository: GetPartnerInfoUseCase,
    val loadingIndicator: LoadingIndicator,
) : BaseViewModel() {

    val partnerInfo = MutableLiveData<PartnerInfo>()

    val events = MutableLiveData<Event<Unit>>()

    val navigation = MutableLiveData<NavigationEvent<Unit>>()

    /**
     * The indicator is switched on before the call and off after either outcome, so it is cleared
     * whether the load succeeds or fails.
     */
    fun fetchPartnerInfo(creditorNumber: String) {
        viewModelScope.launch {
            loadingIndicator.setLoading(true)
            when (val result = partnerInfoRepository.getPartnerInfo(creditorNumber)) {
                is LoadSuccess -> partnerInfo.value = result.value as PartnerInfo
                // On failure partnerInfo keeps whatever value it held before, and only the
                // navigation event is emitted.
                LoadFailure -> navigation.value = NavigationEvent(Unit)
            }
            loadingIndicator.setLoading(false)
        }
    }
}
