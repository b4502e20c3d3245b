/*
 * Assembles the home screen state from three streams. The home page is fetched, kept current with
 * auction updates from the socket listener, marked with the user's favorites and passed through
 * repeat(). It is then combined with the banner flow and the review invitation. Once all three
 * have emitted, each new emission from any of them yields a fresh view state.
 */
package nl.brasario.auctionplatform.features.home.usecase

import banner.Banner
import com.brasario.domain.review.model.ReviewInvitation
import com.brasario.domain.review.usecase.GetReviewInvitationUseCase
import home.HomeState
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import nl.brasario.auctionplatform.banner.repository.BannerRepository
import nl.brasario.auctionplatform.core.flow.repeat
import nl.brasario.auctionplatform.features.favorites.favoriteAuctions
import nl.brasario.auctionplatform.features.favorites.repository.FavoritesRepository
import nl.brasario.auctionplatform.features.home.repository.HomeRepository
import nl.brasario.auctionplatform.socket.AuctionSocketListener
import nl.brasario.auctionplatform.socket.listenForUpdates
import user.UserRepository

class GetHomePageUseCase @Inject constructor(
    private val homeRepository: HomeRepository,
    private val userRepository: UserRepository,
    private val auctionSocketListener: AuctionSocketListener,
    private val favoritesRepository: FavoritesRepository,
    private val bannerRepository: BannerRepository,
    private val reviewUseCase: GetReviewInvitationUseCase,
) {
    var hasLoadedHome: Boolean = false
    var homeState: HomeState? = null
    var isRefreshing: Boolean = false

    fun getHomePage(): Flow<UseCaseResult<HomeViewState>> {
        // These lambdas tell the socket helper how to read the auctions inside a HomeState and how
        // to put updated ones back. The state starts as null through defaultValue, so both lambdas
        // accept a null state.
        val homeFlow = listenForUpdates(
            socketListener = auctionSocketListener,
            fetch = { homeRepository.getHomePage() },
            getAuctionsFromState = { state -> state?.auctions },
            updateAuctionsInState = { state, auctions -> state?.copy(auctions = auctions) },
            defaultValue = null,
            getAuctionId = { auction -> auction.id },
        )
            .favoriteAuctions(favoritesRepository, userRepository) { state, auctions ->
                state?.copy(auctions = auctions)
            }
            .repeat()

        // The result comes from the home result through mapSuccess. Banners fall back to an empty
        // list when getOrNull yields null, and the review popup is flagged only when an invitation
        // is non-null.
        return combine(
            homeFlow,
            bannerRepository.banners.flow,
            reviewUseCase.invoke(null),
        ) { homePageState: UseCaseResult<HomeState?>, banners: UseCaseResult<List<Banner>?>, reviewInvitation: ReviewInvitation? ->
            homePageState.mapSuccess { home: HomeState? ->
                HomeViewState(
                    home = home,
                    banners = banners.getOrNull().orEmpty(),
                    shouldShowReviewsPopUp = reviewInvitation != null,
                )
            }
        }
    }
}
