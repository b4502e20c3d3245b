package snapshot

import com.brasario.models.auction.AuctionMini

/**
 * The lot last opened from a list, and that list, kept for the lot pages to start from and to
 * swipe through.
 */
class AuctionsSnapshotUseCase {
    /**
     * Setting the lot drops the list of the lot before it; a list is set after its lot.
     */
    var snapshot: AuctionMini? = null
        set(value) {
            field = value
            auctions = null
        }
    var snapshotId: String? = null
    var auctions: List<AuctionMini>? = null
}
