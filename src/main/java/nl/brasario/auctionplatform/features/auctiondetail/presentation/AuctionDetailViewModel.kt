/*
 * Holds view state as LiveData fields, with loading starting false, and when the view model is
 * cleared it drops the snapshot held by the injected use case.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation

import androidx.lifecycle.MutableLiveData
import com.brasario.models.auction.AuctionMini
import fy.Event
import fy.ViewState
import op.BaseViewModel
import snapshot.AuctionsSnapshotUseCase
import vq.SnapshotRepository

class AuctionDetailViewModel(
    private val auctionsSnapshotUseCase: AuctionsSnapshotUseCase,
    private val snapshotRepository: SnapshotRepository
) : BaseViewModel() {

    /**
     * Stays null until a caller assigns it, so readers must handle the unset case.
     */
    var auction: AuctionMini? = null
    val isLoading = MutableLiveData(false)
    val errorState = MutableLiveData<ViewState<*>>()
    val events = MutableLiveData<Event<*>>()
    val title = MutableLiveData<String>()

    override fun onCleared() {
        // onCleared runs when this view model is discarded, so the snapshot is dropped then.
        auctionsSnapshotUseCase.snapshot = null
    }
}
