package nl.brasario.auctionplatform.features.auctiondetail.usecase

import com.brasario.models.auction.AuctionMini
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import nl.brasario.auctionplatform.features.auctiondetail.model.DuplicateLotParam
import snapshot.AuctionsSnapshotUseCase

/**
 * The other lot with the same product, among the lots the page was opened with; a product known
 * only by its ERP id has none there.
 */
class AuctionDetailCacheUseCase(private val snapshot: AuctionsSnapshotUseCase) {
    operator fun invoke(param: DuplicateLotParam): Flow<AuctionMini?> = flowOf(
        when (param) {
            is DuplicateLotParam.LotId -> snapshot.auctions?.firstOrNull { it.id == param.lotId }
            is DuplicateLotParam.ErpProductId -> null
        },
    )
}
