package nl.brasario.auctionplatform.features.activebid.usecase

import auction.Auction
import auctionresult.ActiveBidAuctionEnded
import auctionresult.ActiveBidAuctionError
import auctionresult.ActiveBidAuctionFound
import auctionresult.ActiveBidAuctionResult
import java.io.IOException
import nl.brasario.auctionplatform.features.activebid.model.ActiveBidAuction
import nl.brasario.auctionplatform.features.auctiondetail.repository.AuctionDetailRepository
import retrofit2.HttpException

/**
 * The lot as the back end has it now.
 */
class GetActiveBidAuctionUseCase(private val repository: AuctionDetailRepository) {
    suspend operator fun invoke(lotId: String): ActiveBidAuctionResult {
        val detail = try {
            repository.getAuctionDetail(lotId)
        } catch (e: IOException) {
            return ActiveBidAuctionError
        } catch (e: HttpException) {
            return ActiveBidAuctionError
        }
        if (detail.isClosed || detail.endDate <= System.currentTimeMillis()) return ActiveBidAuctionEnded
        val auction = Auction(detail.id, detail.name, detail.price, detail.currencyCode, detail.bidCount, detail.endDate, detail.categoryId, detail.images)
        return ActiveBidAuctionFound(ActiveBidAuction(auction, detail.minimumBid))
    }
}
