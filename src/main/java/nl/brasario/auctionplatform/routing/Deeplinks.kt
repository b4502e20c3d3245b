/*
 * Data classes for each kind of parsed app link. Every one carries the link's optional query map
 * plus the path pieces its screen needs, such as tokens, product codes, a category or an info
 * type.
 */
package nl.brasario.auctionplatform.routing

import com.brasario.models.auction.category.Category
import nl.brasario.auctionplatform.core.deeplinks.Deeplink

// The links DeeplinkManager tells apart, one class a screen.

enum class MyAuctionsType(val path: String) {
    /**
     * WON is the only type, and its path segment is "won".
     */
    WON("won"),
}

data class MyAuctionsDeeplink(override val query: Map<String, String>?, val myAuctionsType: MyAuctionsType) : Deeplink()

data class HomeDeeplink(override val query: Map<String, String>?) : Deeplink()

data class SearchDeeplink(override val query: Map<String, String>?, val path: String) : Deeplink()

/**
 * backUrl may be absent, while the token is required.
 */
data class MagicLinkDeeplink(override val query: Map<String, String>?, val token: String, val backUrl: String?) : Deeplink()

data class ResetPasswordDeeplink(override val query: Map<String, String>?, val token: String) : Deeplink()

data class DailyPromotionDeeplink(override val query: Map<String, String>?) : Deeplink()

data class RegisterDeeplink(override val query: Map<String, String>?) : Deeplink()

data class LoginDeeplink(override val query: Map<String, String>?) : Deeplink()

data class ServiceDeeplink(override val query: Map<String, String>?) : Deeplink()

/**
 * Only code is required; either segment may be missing.
 */
data class ProductDeeplink(
    override val query: Map<String, String>?,
    val code: String,
    val firstSegment: String?,
    val secondSegment: String?,
) : Deeplink()

data class ProductPreviewDeeplink(override val query: Map<String, String>?, val subCode: String, val code: String) : Deeplink()

data class DirectDealDeeplink(override val query: Map<String, String>?) : Deeplink()

data class InYourAreaDeeplink(override val query: Map<String, String>?) : Deeplink()

/**
 * The category is already resolved to a Category, and sort is optional.
 */
data class CategoryDeeplink(override val query: Map<String, String>?, val category: Category, val sort: String?) : Deeplink()

data class CategoryPathDeeplink(override val query: Map<String, String>?, val path: String) : Deeplink()

data class PartnerInfoDeeplink(override val query: Map<String, String>?, val partner: String) : Deeplink()

data class InfoPathDeeplink(override val query: Map<String, String>?, val infoType: InfoType?) : Deeplink() {
    // Falls back to 0 when no info type matched: HOW_IT_WORKS gives 1 and null gives 0.
    val group: Int get() = infoType?.group ?: 0
}

/**
 * An info page whose content the back end serves.
 */
data class GlobalWebDeeplink(override val query: Map<String, String>?, val content: repository.DynamicContent) : Deeplink()

/**
 * settingsType is kept as a raw string.
 */
data class SettingsDeeplink(override val query: Map<String, String>?, val settingsType: String) : Deeplink()

/**
 * The info pages a link can open, by their last path segment.
 */
enum class InfoType(val path: String, val group: Int) {
    HOW_IT_WORKS("how-it-works", 1),
    PLAY_APP("play-app", 1);

    companion object {
        /**
         * An exact, case-sensitive match on path, taking the first in declaration order:
         * "play-app" gives PLAY_APP, while "Play-App" or an unknown segment gives null.
         */
        fun getByPath(path: String): InfoType? = entries.firstOrNull { it.path == path }
    }
}
