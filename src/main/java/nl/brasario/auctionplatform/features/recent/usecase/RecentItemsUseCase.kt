package nl.brasario.auctionplatform.features.recent.usecase

import com.brasario.models.auction.AuctionMini
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/**
 * The lots viewed lately, newest first, for as long as the app runs.
 */
class RecentItemsUseCase {
    private val items = MutableStateFlow<List<AuctionMini>>(emptyList())

    fun add(auction: AuctionMini) {
        items.value = listOf(auction) + items.value.filterNot { it.id == auction.id }
    }

    /**
     * The recent lots other than the one shown.
     */
    operator fun invoke(productId: String): Flow<List<AuctionMini>> = items.map { list -> list.filterNot { it.id == productId } }
}
