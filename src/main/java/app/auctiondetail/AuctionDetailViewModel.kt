/*
 * Holds the current auction and LiveData for loading, results and events, and reads the auction
 * from the snapshot use case. Clearing the view model also clears that use case's snapshot and its
 * id.
 */
package app.auctiondetail

import androidx.lifecycle.MutableLiveData
import com.brasario.models.auction.AuctionMini
import nl.brasario.auctionplatform.core.BaseLoadingViewModel
import nl.brasario.auctionplatform.features.auctiondetail.usecase.AuctionDetailUseCase
import nl.brasario.auctionplatform.uibinding.ImageResource
import snapshot.AuctionsSnapshotUseCase
import text.DialogText

class AuctionDetailViewModel(
    val auctionsSnapshotUseCase: AuctionsSnapshotUseCase,
    val auctionDetailUseCase: AuctionDetailUseCase?,
) : BaseLoadingViewModel() {
    var auction: AuctionMini? = null
    val loadingLiveData = MutableLiveData(false)
    // The header of the lot shown: its promotion label, its status tag and its category.
    val lotsLiveData = MutableLiveData<ImageResource?>()
    val resultLiveData = MutableLiveData<DialogText?>()
    val eventLiveData = MutableLiveData<String?>()

    fun getAuction(auctionId: String?): AuctionMini? {
        return auctionsSnapshotUseCase.snapshot.run {
            // A null id returns whatever snapshot exists; otherwise the ids must match. Example:
            // with snapshot "a", request "b" gives null, while request "a" or null gives the
            // snapshot.
            if (auctionId != null && this?.id != auctionId) {
                null
            } else {
                this
            }
        }
    }

    public override fun onCleared() {
        super.onCleared()

        // Both fields are reset so the snapshot does not outlive this view model.
        auctionsSnapshotUseCase.snapshotId = null
        auctionsSnapshotUseCase.snapshot = null
    }
}
