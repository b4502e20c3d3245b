package nl.brasario.auctionplatform.features.auctiondetail.usecase

import auction.Auction
import java.io.IOException
import kotlinx.coroutines.flow.first
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionBid
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetailResult
import nl.brasario.auctionplatform.features.auctiondetail.model.BiddingType
import nl.brasario.auctionplatform.features.auctiondetail.repository.AuctionDetailRepository
import org.json.JSONObject
import retrofit2.HttpException
import user.UserRepository

/**
 * Places a bid, in cents, for the signed-in user; the back end takes it only when it is at least
 * the lot's minimum.
 */
class BidUseCase(
    private val repository: AuctionDetailRepository,
    private val userRepository: UserRepository,
) {
    /**
     * The bid bar for the lot's state: bids are taken only while it is open, from a signed-in user.
     */
    operator fun invoke(result: AuctionDetailResult, loggedIn: Boolean) = BidStatus(
        result.auctionDetail.minimumBid,
        result.auctionDetail.currencyCode,
        loggedIn && result is AuctionDetailResult.Open,
        !loggedIn,
    )

    /**
     * A bid on [auction] placed outside its page, such as from its notification.
     */
    suspend operator fun invoke(auction: Auction, amount: Int, source: PlaceBidSource): BidResult =
        invoke(auction.id, amount, BiddingType.MANUAL)

    suspend operator fun invoke(lotId: String?, amount: Int, biddingType: BiddingType): BidResult {
        val id = lotId ?: return BidResult.Failed(IllegalStateException("No lot loaded yet"))
        val bidder = userRepository.getUserFlow().first()?.customerNumber
        return try {
            BidResult.Placed(repository.placeBid(id, amount.toLong(), bidder), biddingType)
        } catch (e: HttpException) {
            e.refusal()?.let { BidResult.Refused(it) } ?: BidResult.Failed(e)
        } catch (e: IOException) {
            BidResult.Failed(e)
        }
    }
}

/**
 * The back end's reason for refusing a request (a 400 with a message), or null for any other
 * error.
 */
fun HttpException.refusal(): String? =
    if (code() != 400) null
    else response()?.errorBody()?.string()?.let { runCatching { JSONObject(it).optString("message") }.getOrNull() }?.takeIf { it.isNotEmpty() }

/**
 * What the bid bar offers: the lowest bid taken next, and whether the user can bid now or must sign
 * in first.
 */
data class BidStatus(val minimumBid: Long, val currencyCode: String, val canBid: Boolean, val needsLogin: Boolean)

sealed class BidResult {
    data class Placed(val bid: AuctionBid, val biddingType: BiddingType) : BidResult()

    /**
     * The back end did not take the bid, for the reason it gives.
     */
    data class Refused(val message: String) : BidResult()

    data class Failed(val error: Throwable) : BidResult()
}
