package nl.brasario.auctionplatform.features.favorites

import home.HomeState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import nl.brasario.auctionplatform.features.favorites.repository.FavoritesRepository
import nl.brasario.auctionplatform.features.home.usecase.UseCaseResult
import user.UserRepository

/**
 * Marks the state's lots that are the signed-in user's favourites, again whenever the favourites
 * change. Signed out, the lots are left as they are.
 */
fun Flow<UseCaseResult<HomeState?>>.favoriteAuctions(
    favoritesRepository: FavoritesRepository,
    userRepository: UserRepository,
    update: (HomeState?, List<auction.Auction>) -> HomeState?,
): Flow<UseCaseResult<HomeState?>> =
    combine(this, userRepository.getUserFlow(), favoritesRepository.favoriteIds) { result, user, ids ->
        if (user == null) result else result.mapSuccess { state ->
            state?.let { update(it, it.auctions.map { auction -> auction.copy(isFavorite = auction.id in ids) }) }
        }
    }
