/*
 * Turns an incoming Android Uri into a typed Deeplink by matching its host, its path segments with
 * ".html" removed, and its query parameters against an ordered chain of rules. The first rule that
 * matches wins, and a link that no rule matches yields null. A category link whose path is neither
 * of the two injected categories comes back as a CategoryPathDeeplink. Callers can then resolve it
 * with categoryPathToCategoryDeeplink, a suspend call that asks the category repository and builds
 * a Category locally when loading fails.
 */
package nl.brasario.auctionplatform.routing

import android.net.Uri
import com.brasario.models.auction.category.Category
import com.squareup.moshi.JsonDataException
import crash.CrashReporter
import deeplinkconfig.DeeplinkConfiguration
import timber.log.Timber
import nl.brasario.auctionplatform.core.deeplinks.Deeplink
import nl.brasario.auctionplatform.features.categories.repository.CategoryRepository
import retrofit2.HttpException
import java.io.IOException

class DeeplinkManager(
    private val categoryRepository: CategoryRepository,
    private val allAuctionsCategory: Category,
    private val newAuctionsCategory: Category,
    private val flavorEndpoint: String,
    private val prodEndpoint: String,
    private val crashReporter: CrashReporter,
) {

    fun parseDeeplink(uri: Uri?): Deeplink? {

        if (uri == null) {
            return null
        }

        // Stripping ".html" lets "/x/123.html" and "/x/123" hit the same rules, since "123.html"
        // becomes "123" and then passes the toIntOrNull check in the product rule.
        val segments = uri.pathSegments.orEmpty().map { it.removeSuffix(".html") }
        val queryParams = mutableMapOf<String, String>()
        for (name in uri.queryParameterNames) {
            // getQueryParameter returns the first value for a key, so only the first value of a
            // repeated parameter is kept.
            uri.getQueryParameter(name)?.let { value -> queryParams[name] = value }
        }
        val fragment = uri.fragment.orEmpty()

        // Branch order matters because several rules test PRODUCT_PATHS on the first segment;
        // moving the broad category rule above the product, promotion or direct-deal rules would
        // swallow those links.
        val deeplink: Deeplink? = when {

            uri.host == "payment_complete" -> MyAuctionsDeeplink(queryParams, MyAuctionsType.WON)

            ("https://${uri.host}".startsWith(flavorEndpoint) || "https://${uri.host}".startsWith(prodEndpoint)) &&
                (DeeplinkConfiguration.ENDPOINTS.contains(uri.pathSegments.firstOrNull()) || uri.pathSegments.isNullOrEmpty()) ->
                HomeDeeplink(queryParams)

            // Needs at least three segments, with the second one in the configured list; the last
            // segment becomes the search path.
            segments.isNotEmpty() && segments.size > 2 && DeeplinkConfiguration.PRODUCT_VERSION_PATHS_INCLUDING_PREVIEW.contains(segments[1]) ->
                SearchDeeplink(query = queryParams, path = segments.last())

            // Needs a non-blank "q" parameter, whose value becomes the path, so "/x?q=lamp" with
            // "x" in PRODUCT_PATHS searches for "lamp".
            segments.isNotEmpty() && queryParams.isNotEmpty() && DeeplinkConfiguration.PRODUCT_PATHS.contains(segments.first()) &&
                queryParams["q"].orEmpty().isNotBlank() ->
                SearchDeeplink(query = queryParams, path = queryParams["q"].orEmpty())

            segments.isNotEmpty() && segments.first() == "magic-link" && segments.size == 2 ->
                MagicLinkDeeplink(query = queryParams, token = segments.last(), backUrl = queryParams["backUrl"])

            segments.isNotEmpty() && segments.first() == "reset_password_by_token" && segments.size == 2 ->
                ResetPasswordDeeplink(query = queryParams, token = segments.last())

            // Any length is accepted; with a single segment, both checks test that same segment.
            segments.isNotEmpty() && DeeplinkConfiguration.PRODUCT_PATHS.contains(segments.first()) && DeeplinkConfiguration.DAILY_PROMOTION_PATHS.contains(segments.last()) ->
                DailyPromotionDeeplink(query = queryParams)

            segments.isNotEmpty() && segments.size == 1 && DeeplinkConfiguration.REGISTER_PATH.contains(segments.last()) ->
                RegisterDeeplink(query = queryParams)

            segments.isNotEmpty() && segments.size == 1 && DeeplinkConfiguration.LOGIN_PATH.contains(segments.last()) ->
                LoginDeeplink(query = queryParams)

            // The segments other than "myauctions" are joined with "/" and compared with each
            // MyAuctionsType.path, so "/myauctions/a/b" looks up "a/b". A string that matches no
            // entry falls back to WON.
            segments.isNotEmpty() && segments.size <= 3 && "myauctions".equals(segments.first(), ignoreCase = true) -> {
                val url = segments.filterNot { it.equals("myauctions", true) }.joinToString("/")
                val myAuctionPath = MyAuctionsType.entries.firstOrNull { it.path == url } ?: MyAuctionsType.WON
                MyAuctionsDeeplink(query = queryParams, myAuctionsType = myAuctionPath)
            }

            segments.isNotEmpty() && segments.size == 1 && DeeplinkConfiguration.SERVICE_PATH.contains(segments.last()) -> ServiceDeeplink(query = queryParams)

            // For "/x/123" the second argument is "123" itself and the third is null, because
            // getOrNull just reads positions 1 and 2.
            segments.isNotEmpty() && DeeplinkConfiguration.PRODUCT_PATHS.contains(segments.first()) && segments.last().toIntOrNull() != null ->
                ProductDeeplink(
                    queryParams,
                    segments.last(),
                    segments.getOrNull(1),
                    segments.getOrNull(2),
                )

            // Reads "/preview/<n>/<m>" with n as code and m as subCode; both must parse as Int.
            segments.size == 3 && segments.first() == "preview" && segments[1].toIntOrNull() != null && segments[2].toIntOrNull() != null ->
                ProductPreviewDeeplink(query = queryParams, subCode = segments[2], code = segments[1])

            segments.isNotEmpty() && DeeplinkConfiguration.PRODUCT_PATHS.contains(segments.first()) && DeeplinkConfiguration.DIRECT_DEAL_PATH.contains(segments.last()) ->
                DirectDealDeeplink(queryParams)

            // The comparison ignores case, so "/Veilingen/In-De-Buurt" also matches.
            segments.size == 2 && "/${segments[0]}/${segments[1]}".equals("/veilingen/in-de-buurt", true) ->
                InYourAreaDeeplink(queryParams)

            // encodedPath still holds ".html" and percent-encoding, so it equals a category path
            // only in that exact raw form.
            segments.isNotEmpty() && DeeplinkConfiguration.PRODUCT_PATHS.contains(segments.first()) && DeeplinkConfiguration.DIRECT_DEAL_PATH.contains(segments.last()).not() && segments.size <= 3 -> {
                val categoryPath = uri.encodedPath.orEmpty()
                when (categoryPath) {
                    allAuctionsCategory.path -> CategoryDeeplink(queryParams, allAuctionsCategory, null)
                    newAuctionsCategory.path -> CategoryDeeplink(queryParams, newAuctionsCategory, null)
                    else -> CategoryPathDeeplink(queryParams, categoryPath)
                }
            }

            segments.isNotEmpty() && segments.first() == "partner" && segments.size == 2 -> PartnerInfoDeeplink(query = queryParams, partner = segments.last())

            // Any info segment that getByPath does not recognise falls through to the rules below.
            segments.isNotEmpty() && segments.first() == "info" && segments.size == 2 && InfoType.getByPath(segments.last()) != null ->
                InfoPathDeeplink(query = queryParams, infoType = InfoType.getByPath(segments.last()))

            // The fragment becomes settingsType and is an empty string when the URI has none.
            segments.isNotEmpty() && segments.first() == "settings" && segments.size == 1 -> SettingsDeeplink(query = queryParams, settingsType = fragment)

            else -> null
        }

        return deeplink
    }

    /**
     * HTTP and JSON errors are reported to the crash reporter and logged, while IO errors are only
     * logged; all three lead to the fallback category, and other exceptions propagate.
     */
    suspend fun categoryPathToCategoryDeeplink(deeplink: CategoryPathDeeplink): CategoryDeeplink {
        // try get category from path
        val category = try {
            categoryRepository.getCategoryByPath(deeplink.path)
        } catch (e: HttpException) {
            crashReporter.recordException(e)
            Timber.d("Could not load the collection. Service returned an error. Path: ${deeplink.path} | HTTP Exception: $e")
            null
        } catch (e: JsonDataException) {
            crashReporter.recordException(e)
            Timber.d("Could not load the collection. Service returned a null pointer exception. Path: ${deeplink.path} | JsonDataException: $e")
            null
        } catch (e: IOException) {
            Timber.d("Could not load the collection. Service returned an unexpected error. Path: ${deeplink.path} | IOException: $e")
            null
        }
        // fall back to a category named after the last path segment
        val finalCategory = category ?: with(deeplink.path) {
            // For "/a/b/" the trailing slash is dropped and "b" is used for all three name fields.
            val categoryName = this.removeSuffix("/").split("/").last()
            Category(categoryName, categoryName, categoryName, null, emptyList(), deeplink.path)
        }

        // The sort value is read from the nullable query map, so the result has a null sort when
        // there is no query or no "sort" key.
        val sortQuery = deeplink.query?.get("sort")

        // add category and sortQuery to deeplink
        return CategoryDeeplink(deeplink.query, finalCategory, sortQuery)
    }
}
