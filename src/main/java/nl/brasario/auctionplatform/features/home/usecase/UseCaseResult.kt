package nl.brasario.auctionplatform.features.home.usecase

import banner.Banner
import home.HomeState

/**
 * The outcome of a use case: its value, or the error that stopped it.
 */
sealed class UseCaseResult<out T> {
    data class Success<out T>(val value: T) : UseCaseResult<T>()
    data class Error(val error: Throwable) : UseCaseResult<Nothing>()

    fun getOrNull(): T? = (this as? Success)?.value

    fun <R> mapSuccess(transform: (T) -> R): UseCaseResult<R> = when (this) {
        is Success -> Success(transform(value))
        is Error -> this
    }
}

/**
 * What the home screen shows: the page, the banners not yet dismissed, and whether to ask for a
 * review.
 */
data class HomeViewState(
    val home: HomeState?,
    val banners: List<Banner>,
    val shouldShowReviewsPopUp: Boolean,
)
