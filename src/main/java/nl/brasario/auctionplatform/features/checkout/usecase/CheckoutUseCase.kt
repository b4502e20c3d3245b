package nl.brasario.auctionplatform.features.checkout.usecase

import java.io.IOException
import kotlinx.coroutines.flow.first
import nl.brasario.auctionplatform.features.auctiondetail.repository.AuctionDetailRepository
import nl.brasario.auctionplatform.features.auctiondetail.usecase.refusal
import retrofit2.HttpException
import user.UserRepository

/**
 * Buys a lot at once for the signed-in user: a direct deal, or a lot its highest bidder may buy
 * now; the back end makes the order.
 */
class CheckoutUseCase(
    private val repository: AuctionDetailRepository,
    private val userRepository: UserRepository,
) {
    suspend operator fun invoke(lotId: String?): CheckoutResult {
        val id = lotId ?: return CheckoutResult.Failed(IllegalStateException("No lot loaded yet"))
        val buyer = userRepository.getUserFlow().first()?.customerNumber ?: return CheckoutResult.NeedsLogin
        return try {
            CheckoutResult.Bought(repository.buy(id, buyer).orderId)
        } catch (e: HttpException) {
            e.refusal()?.let { CheckoutResult.Refused(it) } ?: CheckoutResult.Failed(e)
        } catch (e: IOException) {
            CheckoutResult.Failed(e)
        }
    }
}

sealed class CheckoutResult {
    data class Bought(val orderId: String) : CheckoutResult()

    object NeedsLogin : CheckoutResult()

    /**
     * The back end did not sell the lot, for the reason it gives.
     */
    data class Refused(val message: String) : CheckoutResult()

    data class Failed(val error: Throwable) : CheckoutResult()
}
