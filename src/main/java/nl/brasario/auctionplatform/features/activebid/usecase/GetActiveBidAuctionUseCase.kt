/*
 * Fetches a lot's details for the active-bid notifications and sorts the outcome into error,
 * ended, or found with the lowest bid taken next.
 */
package nl.brasario.auctionplatform.features.activebid.usecase

import auctionresult.ActiveBidAuctionEnded
import auctionresult.ActiveBidAuctionError
import auctionresult.ActiveBidAuctionFound
import auctionresult.ActiveBidAuctionResult
import java.io.IOException
import mappers.toAuction
import nl.brasario.auctionplatform.features.activebid.model.ActiveBidAuction
import nl.brasario.auctionplatform.features.auctiondetail.repository.AuctionDetailRepository
import retrofit2.HttpException

/**
 * The lot as the back end has it now.
 */
class GetActiveBidAuctionUseCase(private val repository: AuctionDetailRepository) {
    suspend operator fun invoke(lotId: String): ActiveBidAuctionResult {
        // Network and HTTP failures both give ActiveBidAuctionError; any other exception passes on
        // to the caller.
        val detail = try {
            repository.getAuctionDetail(lotId)
        } catch (e: IOException) {
            return ActiveBidAuctionError
        } catch (e: HttpException) {
            return ActiveBidAuctionError
        }
        // A lot counts as ended when the back end marks it closed or its end time is now or past;
        // an endDate equal to the current millis already ends it.
        if (detail.isClosed || detail.endDate <= System.currentTimeMillis()) return ActiveBidAuctionEnded
        return ActiveBidAuctionFound(ActiveBidAuction(detail.toAuction(), detail.minimumBid))
    }
}
