/*
 * Builds a cold flow of auctions near a chosen location, so each collector reruns the whole block.
 * It first emits a small first page marked as loading. It then passes a full-list loader and three
 * patch callbacks to the socket listener helper. Each callback rewrites only the auction whose id
 * matches the incoming lot id. The resulting stream has the user's favorites applied before it is
 * emitted on.
 */
package nl.brasario.auctionplatform.features.inyourarea.usecase

import auctions.updateAuctions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import nl.brasario.auctionplatform.core.flow.repeat
import nl.brasario.auctionplatform.features.categories.repository.CategoryRepository
import nl.brasario.auctionplatform.features.favorites.repository.FavoritesRepository
import nl.brasario.auctionplatform.features.favorites.withFavorites
import nl.brasario.auctionplatform.features.inyourarea.model.AuctionsByLocation
import nl.brasario.auctionplatform.features.locationdialog.model.CategoryLocation
import nl.brasario.auctionplatform.repository.UserRepository
import nl.brasario.auctionplatform.socket.AuctionSocketListener
import nl.brasario.auctionplatform.socket.listenForUpdates

class GetAuctionsByLocationUseCase(
    private val userRepository: UserRepository,
    private val favoritesRepository: FavoritesRepository,
    private val categoryRepository: CategoryRepository,
    private val auctionSocketListener: AuctionSocketListener
) {

    /**
     * The location's latitude, longitude and name are passed unchanged to both repository calls,
     * so the first page and the fuller list cover the same area.
     */
    operator fun invoke(location: CategoryLocation): Flow<AuctionsByLocation> = flow {
        // Load initial data
        val initialData = categoryRepository.getAuctionsByLocation(
            location.latitude,
            location.longitude,
            location.name,
            LIMIT_INITIAL_LOAD
        ).copy(isLoading = true)
        // This is emitted before any listener is set up, so callers get early results with
        // isLoading true; lists built by getAuctionsFlow carry isLoading false.
        emit(initialData)

        // Set up update source
        val updates = auctionSocketListener.listenForUpdates(
            getAuctionsFlow = {
                categoryRepository.getAuctionsByLocation(
                    location.latitude,
                    location.longitude,
                    location.name,
                    LIMIT_ALL_AUCTIONS
                ).copy(isLoading = false)
            },
            getAuctionIds = { it.locationAuctions.map { auction -> auction.auction.id } },
            onBidUpdated = { bid, data ->
                data.updateAuctions { auction ->
                    if (auction.id == bid.bid.lotId) {
                        // Only the amount is patched here; remoteId and lastBidCreatedAt keep
                        // their old values, unlike the highest-bid callback below.
                        auction.copy(currentBid = bid.bid.amount)
                    } else auction
                }
            },
            onHighestBidUpdatedOrDeleted = { deletedBid, data ->
                data.updateAuctions { auction ->
                    if (auction.id == deletedBid.lotId) {
                        // For a matching lot, the lambda yields null instead of an auction when
                        // the update is disabled or carries no bid.
                        if (deletedBid.enabled) {
                            deletedBid.bid?.let {
                                // An enabled update with a bid replaces the auction's remote id,
                                // current bid and bid time with that bid's values.
                                auction.copy(
                                    remoteId = it.id,
                                    currentBid = it.amount,
                                    lastBidCreatedAt = it.time
                                )
                            }
                        } else null
                    } else auction
                }
            },
            onAuctionUpdated = { active, lotId, data ->
                data.updateAuctions { auction ->
                    if (auction.id == lotId) {
                        // The flag is inverted, so active false marks the auction as finished.
                        auction.copy(isAuctionFinished = !active)
                    } else auction
                }
            }
        )

        // Mark favorites on every update, then keep emitting
        emitAll(
            updates.withFavorites(favoritesRepository, userRepository) { data, favorites ->
                data.updateAuctions { it.copy(isFavorite = favorites?.contains(it.auctionId)) }
            }.repeat()
        )
    }

    companion object {
        /**
         * The first page asks for 10 auctions, while the update path asks for up to 100.
         */
        private const val LIMIT_INITIAL_LOAD = 10
        private const val LIMIT_ALL_AUCTIONS = 100
    }
}
