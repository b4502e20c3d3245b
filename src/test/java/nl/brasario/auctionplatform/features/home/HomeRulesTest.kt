/*
 * Checks three rules. listenForUpdates, driven by a repeat() collector, with a fetch that always
 * throws. HomeState's currentPage rebuilding every section from one flat list of lots.
 * BannerRepository hiding banners whose ids are in BannerStorage.
 */
package nl.brasario.auctionplatform.features.home

import app.di2.AppComponent
import auction.Auction
import banner.Banner
import banner.BannerStorage
import client.ApiClient
import home.HomeState
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import nl.brasario.auctionplatform.AuctionPlatformApp
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.banner.BannerApiService
import nl.brasario.auctionplatform.banner.repository.BannerRepository
import nl.brasario.auctionplatform.core.flow.repeat
import nl.brasario.auctionplatform.features.home.model.HomePage
import nl.brasario.auctionplatform.features.home.usecase.UseCaseResult
import nl.brasario.auctionplatform.socket.AuctionSocketListener
import nl.brasario.auctionplatform.socket.listenForUpdates
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The rules the home feed rests on: failed loads, live lots in every section, dismissed banners.
 */
@RunWith(RobolectricTestRunner::class)
class HomeRulesTest {
    /**
     * Lots differ only in id and price; endDate is 0.
     */
    private fun lot(id: String, price: Long) = Auction(id = id, name = "Lot $id", price = price, endDate = 0)

    @Test
    fun aFailedLoadGivesOneErrorAndIsNotAskedAgainUntilRetried() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        StubBackEnd.use(context)
        val graph = (context as AuctionPlatformApp).generatedComponent() as AppComponent
        // The real socket listener comes from the app's graph after StubBackEnd is wired in.
        val listener = graph.auctionSocketListenerProvider.get() as AuctionSocketListener
        val calls = AtomicInteger()
        val results = mutableListOf<UseCaseResult<HomeState?>>()

        val collecting = launch(Dispatchers.IO) {
            listenForUpdates<HomeState?>(
                socketListener = listener,
                fetch = { calls.incrementAndGet(); throw IOException("The back end is down") },
                getAuctionsFromState = { state -> state?.auctions },
                updateAuctionsInState = { state, auctions -> state?.copy(auctions = auctions) },
                defaultValue = null,
                getAuctionId = { auction -> auction.id },
            ).repeat().collect { results += it }
        }
        // Gives the flow half a second to retry on its own before collection stops.
        delay(500)
        collecting.cancel()

        // One call despite repeat() shows that a failure does not refetch by itself.
        assertEquals(1, calls.get())
        // The failure surfaces as exactly one Error result.
        assertTrue(results.single() is UseCaseResult.Error)
    }

    @Test
    fun aLiveLotReplacesItInEverySectionItStandsIn() {
        // Lot 1 stands in two sections, auction of the day and new, and lot 2 in new and popular.
        val page = HomePage(auctionOfTheDay = lot("1", 100), newAuctions = listOf(lot("1", 100), lot("2", 200)), popularAuctionList = listOf(lot("2", 200)))
        // Only the flat auctions list changes: lot 1 gets price 900, as a live update would give
        // it.
        val live = HomeState(page).let { it.copy(auctions = it.auctions.map { auction -> if (auction.id == "1") auction.copy(price = 900) else auction }) }

        // currentPage must rebuild each section from the auctions by id.
        val shown = live.currentPage()
        assertEquals(900L, shown.auctionOfTheDay?.price)
        assertEquals(listOf(900L, 200L), shown.newAuctions.map { it.price })
        // Popular holds only lot 2, so its price stays 200.
        assertEquals(listOf(200L), shown.popularAuctionList.map { it.price })
    }

    @Test
    fun aDismissedBannerLeavesTheListAtOnce() = runBlocking {
        val service = object : BannerApiService {
            override suspend fun getBanners() = listOf(Banner("b1", "New lots", "https://x/1"), Banner("b2", "Holidays", "https://x/2"))
        }
        val storage = BannerStorage()
        val repository = BannerRepository(ApiClient(service), storage)
        // Before any dismissal, both banners come through in service order.
        assertEquals(listOf("b1", "b2"), repository.banners.flow.first().getOrNull()?.map { it.id })

        // Adding b1 to the dismissed ids must drop it from the next value read from the flow,
        // without reloading.
        storage.bannerIds.value = storage.bannerIds.value + "b1"
        assertEquals(listOf("b2"), repository.banners.flow.first().getOrNull()?.map { it.id })
    }
}
