package nl.brasario.auctionplatform.features.partnerinfo.presentation

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import com.brasario.models.auction.partnerinfo.PartnerInfo
import event.Event
import loading.LoadingIndicator
import partners.PartnerInfoRepository

/**
 * Exposes partnerInfo and events as mutable LiveData. This class itself never writes to them.
 */
class PartnerInfoViewModel(
    val partnerInfoRepository: PartnerInfoRepository,
    val loadingIndicator: LoadingIndicator,
) : BaseViewModel() {

    val partnerInfo = MutableLiveData<PartnerInfo>()

    val events = MutableLiveData<Event<Unit>>()
}
