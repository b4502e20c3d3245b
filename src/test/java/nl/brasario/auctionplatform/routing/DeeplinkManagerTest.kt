/*
 * Checks how DeeplinkManager turns URIs into deeplink objects and how it resolves a category path
 * into a category. Both go through a CategoryRepository over hand-written CategoryApiService
 * objects. Every call on unreachable throws IOException, so parseDeeplink results here come from
 * the URI alone, and categoryPathToCategoryDeeplink has to fall back. The reporter appends each
 * exception it receives to reported, which lets a test check that offline errors are not reported.
 */
package nl.brasario.auctionplatform.routing

import auction.Auction
import android.net.Uri
import com.brasario.models.auction.category.Category
import crash.CrashReporter
import java.io.IOException
import kotlinx.coroutines.runBlocking
import nl.brasario.auctionplatform.features.categories.CategoryApiService
import nl.brasario.auctionplatform.features.categories.repository.CategoryRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeeplinkManagerTest {
    /**
     * The path "/veilingen/alle" is what lets a link to that path map straight to this known
     * category.
     */
    private val allAuctions = Category("all", "All", "All", 10, emptyList(), "/veilingen/alle")
    private val newAuctions = Category("new", "New", "New", 2, emptyList(), "/veilingen/nieuw")
    private val reported = mutableListOf<Throwable>()
    private val reporter = object : CrashReporter {
        override fun recordException(throwable: Throwable) { reported += throwable }
        override fun setCustomKey(key: com.brasario.auctionplatform.crashreporter.CrashKey?, data: String?) {}
        override fun setCustomKeys(data: Map<out com.brasario.auctionplatform.crashreporter.CrashKey?, String>?) {}
        override fun log(message: String) {}
    }

    /**
     * A new manager is built for each call. Both host arguments are the same base URL.
     */
    private fun manager(service: CategoryApiService) = DeeplinkManager(
        CategoryRepository(service), allAuctions, newAuctions,
        "https://www.auctions.example", "https://www.auctions.example", reporter,
    )

    private val unreachable = object : CategoryApiService {
        override suspend fun getCategories(): List<Category> = throw IOException("offline")
        override suspend fun getCategoryByPath(path: String): Category = throw IOException("offline")
        override suspend fun getCategoryLots(id: String, sort: String, page: Int, limit: Int): List<Auction> = throw IOException("offline")
    }

    private fun parse(url: String) = manager(unreachable).parseDeeplink(Uri.parse(url))

    @Test
    fun linksOpenTheirScreens() {
        assertNull(manager(unreachable).parseDeeplink(null))
        // The root of the base URL gives HomeDeeplink. The other links use shop.example and still
        // parse, so those paths are decided without matching the host.
        assertEquals(HomeDeeplink(emptyMap()), parse("https://www.auctions.example/"))
        // For the app scheme, the host payment_complete decides the result whatever the path is.
        assertEquals(MyAuctionsDeeplink(emptyMap(), MyAuctionsType.WON), parse("app://payment_complete/anything"))
        // ".html" is dropped, so a numeric last segment opens the lot.
        assertEquals(
            ProductDeeplink(emptyMap(), "123", "tuin", "123"),
            parse("https://shop.example/veilingen/tuin/123.html"),
        )
        // The token is taken from the segment after reset_password_by_token.
        assertEquals(
            ResetPasswordDeeplink(emptyMap(), "tok"),
            parse("https://shop.example/reset_password_by_token/tok"),
        )
        // An unknown myauctions page falls back to the won auctions.
        assertEquals(MyAuctionsDeeplink(emptyMap(), MyAuctionsType.WON), parse("https://shop.example/myauctions/unknown"))
        assertEquals(InfoPathDeeplink(emptyMap(), InfoType.PLAY_APP), parse("https://shop.example/info/play-app"))
        // An unknown info page gives null, unlike an unknown myauctions page, which falls back.
        assertNull(parse("https://shop.example/info/nothing-here"))
        // The URI fragment "push" becomes the settings section.
        assertEquals(SettingsDeeplink(emptyMap(), "push"), parse("https://shop.example/settings#push"))
    }

    @Test
    fun categoryLinksUseTheKnownCategoriesOrThePath() {
        // A path equal to allAuctions.path gives CategoryDeeplink with that category and a null
        // sort. Any other category path stays a CategoryPathDeeplink, to be resolved later through
        // the service.
        assertEquals(CategoryDeeplink(emptyMap(), allAuctions, null), parse("https://shop.example/veilingen/alle"))
        assertEquals(CategoryPathDeeplink(emptyMap(), "/veilingen/tuin"), parse("https://shop.example/veilingen/tuin"))
    }

    @Test
    fun anUnreachableCategoryBecomesOneNamedAfterItsPath() = runBlocking {
        // The sort entry comes from the parameter map. The path keeps its trailing slash.
        val result = manager(unreachable).categoryPathToCategoryDeeplink(
            CategoryPathDeeplink(mapOf("sort" to "price"), "/veilingen/tuin/")
        )
        // The fallback name is the last non-empty segment: "/veilingen/tuin/" gives "tuin".
        assertEquals("tuin", result.category.name)
        assertEquals("/veilingen/tuin/", result.category.path)
        assertEquals("price", result.sort)
        // IO errors are expected offline and are not reported as crashes.
        assertEquals(emptyList<Throwable>(), reported)
    }

    @Test
    fun aFoundCategoryIsUsed() = runBlocking {
        val garden = Category("7", "Tuin", "Tuin", 3, emptyList(), "/veilingen/tuin")
        val service = object : CategoryApiService {
            override suspend fun getCategories() = listOf(garden)
            override suspend fun getCategoryByPath(path: String) = garden
            override suspend fun getCategoryLots(id: String, sort: String, page: Int, limit: Int): List<Auction> = emptyList()
        }
        // When the service answers, its category is returned as it is, even though its name "Tuin"
        // differs from the path-derived "tuin".
        assertEquals(garden, manager(service).categoryPathToCategoryDeeplink(CategoryPathDeeplink(null, "/veilingen/tuin")).category)
    }
}
