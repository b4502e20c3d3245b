package snapshot

import com.brasario.models.auction.AuctionMini

/**
 * The lot last opened from a list, and that list, kept for the lot pages to start from and to
 * swipe through.
 */
class AuctionsSnapshotUseCase {
    var snapshot: AuctionMini? = null
    var snapshotId: String? = null
    var auctions: List<AuctionMini>? = null
}
