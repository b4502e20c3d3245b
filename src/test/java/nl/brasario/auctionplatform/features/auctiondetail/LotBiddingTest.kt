package nl.brasario.auctionplatform.features.auctiondetail

import android.content.Context
import app.di2.AppComponent
import crash.CrashReporter
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import nl.brasario.auctionplatform.AuctionPlatformApp
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetailResult
import nl.brasario.auctionplatform.features.auctiondetail.model.BiddingType
import nl.brasario.auctionplatform.features.auctiondetail.repository.AuctionDetailRepository
import nl.brasario.auctionplatform.features.auctiondetail.repository.datasource.AuctionDetailDataSource
import nl.brasario.auctionplatform.features.auctiondetail.usecase.AuctionDetailUseCase
import nl.brasario.auctionplatform.features.auctiondetail.usecase.BidResult
import nl.brasario.auctionplatform.features.auctiondetail.usecase.BidUseCase
import nl.brasario.auctionplatform.features.main.MainActivity
import nl.brasario.auctionplatform.socket.AuctionSocketListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import user.UserRepository

/**
 * The lot page's rules against the stand-in: the minimum bid, the live price and the closing.
 */
@RunWith(RobolectricTestRunner::class)
class LotBiddingTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * The app's graph with a screen on, so its live connection is open.
     */
    private fun graph(url: String = StubBackEnd.url): AppComponent {
        StubBackEnd.use(context, url)
        Host.startProviders()
        File(context.filesDir, "consent.json").writeText("""{"required":true}""")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        return (context as AuctionPlatformApp).generatedComponent() as AppComponent
    }

    private fun AppComponent.repository() = AuctionDetailRepository(auctionDetailDataSourceProvider.get() as AuctionDetailDataSource)

    private fun AppComponent.lotStates(lotId: String): List<AuctionDetailResult> {
        val states = CopyOnWriteArrayList<AuctionDetailResult>()
        val useCase = AuctionDetailUseCase(
            repository(), auctionSocketListenerProvider.get() as AuctionSocketListener, crashReporterProvider.get() as CrashReporter,
        )
        CoroutineScope(Dispatchers.IO).launch { useCase(lotId).collect { states += it } }
        return states
    }

    @Test
    fun aBidBelowTheMinimumIsRefusedAndOneAtItRaisesTheLiveLot() {
        val graph = graph()
        val states = graph.lotStates("1005")
        Host.idleUntil { states.isNotEmpty() }
        // 1005 starts at 33 euros, so the next bid must be at least 34.
        assertEquals(3_400L, states.last().auctionDetail.minimumBid)
        val bid = BidUseCase(graph.repository(), graph.userRepositoryProvider.get() as UserRepository)
        Host.idleUntil(2) { false }

        assertEquals(BidResult.Refused("A bid must be at least € 34.00"), runBlocking { bid("1005", 3_399, BiddingType.MANUAL) })
        assertTrue(runBlocking { bid("1005", 3_400, BiddingType.ONE_CLICK) } is BidResult.Placed)
        Host.idleUntil { states.last().auctionDetail.price == 3_400L }

        val live = states.last().auctionDetail
        assertEquals(3_400L, live.price)
        assertEquals(3_500L, live.minimumBid)
        assertEquals(listOf(3_400L), live.bids.map { it.price })
    }

    @Test
    fun aLotClosingOnTheBackEndGivesItsResult() {
        val (backEnd, url) = StubBackEnd.start(0, lastLotClosesIn = 8)
        try {
            val states = graph(url).lotStates("1012")
            Host.idleUntil { states.isNotEmpty() }
            assertTrue(states.single() is AuctionDetailResult.Open)

            Host.idleUntil(15) { states.last() is AuctionDetailResult.Closed }
            val closed = states.last() as AuctionDetailResult.Closed
            assertTrue(closed.auctionDetail.isClosed)
            assertEquals(null, closed.nextLotId)
        } finally {
            backEnd.destroy()
        }
    }
}
