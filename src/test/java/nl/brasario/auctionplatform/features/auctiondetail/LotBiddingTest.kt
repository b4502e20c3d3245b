/*
 * Exercises SingleAuctionDetailViewModel through MainActivity's ViewModelProvider without going
 * through its views. lotPage starts the main activity and attaches empty observers to
 * auctionDetailState and auctionStatus. It then sets the lot parameter and returns the view model
 * with a getter for the latest state. Amounts are in cents: 3_400 is € 34.00.
 */
package nl.brasario.auctionplatform.features.auctiondetail

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.brasario.models.auction.AuctionStatus
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetailResult
import nl.brasario.auctionplatform.features.auctiondetail.model.BiddingType
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailParameter
import nl.brasario.auctionplatform.features.auctiondetail.presentation.SingleAuctionDetailViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The lot page's rules against the stand-in, through its view model as the app's graph builds it:
 * the minimum bid, the live price and the closing.
 */
@RunWith(RobolectricTestRunner::class)
class LotBiddingTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * The lot page's view model on the main screen, with the app's live connection open, showing
     * [lotId].
     */
    private fun lotPage(lotId: String, url: String = StubBackEnd.url): Pair<SingleAuctionDetailViewModel, () -> AuctionDetailResult?> {
        val main = LotPages.startMain(context, url)
        val viewModel = ViewModelProvider(main)[SingleAuctionDetailViewModel::class.java]
        // Both LiveData values get empty observers, tied to the activity, so they are active while
        // the test reads their value directly.
        viewModel.auctionDetailState.observe(main) {}
        viewModel.auctionStatus.observe(main) {}
        viewModel.setDetailParams(AuctionDetailParameter.Auction(auctionId = lotId))
        return viewModel to { viewModel.auctionDetailState.value }
    }

    @Test
    fun aBidBelowTheMinimumIsRefusedAndOneAtItRaisesTheLiveLot() {
        val (viewModel, state) = lotPage("1005")
        Host.idleUntil { state() != null }
        // 1005 starts at 33 euros, so the next bid must be at least 34.
        assertEquals(3_400L, state()?.auctionDetail?.minimumBid)
        Host.awaitLiveConnection(context)

        // 3_399 is one cent under the 3_400 minimum, so the bid must be refused with a message.
        viewModel.onClickPlaceBid(3_399, BiddingType.MANUAL)
        Host.idleUntil { viewModel.bidMessage.value != null }
        assertEquals("A bid must be at least € 34.00", viewModel.bidMessage.value)

        // A bid of exactly the minimum goes through; the new price of 3_400 raises the minimum by
        // a euro, to 3_500.
        viewModel.onClickPlaceBid(3_400, BiddingType.ONE_CLICK)
        Host.idleUntil { state()?.auctionDetail?.price == 3_400L }
        val live = state()!!.auctionDetail
        assertEquals(3_400L, live.price)
        assertEquals(3_500L, live.minimumBid)
        assertEquals(listOf(3_400L), live.bids.map { it.price })
    }

    @Test
    fun aLotClosingOnTheBackEndGivesItsResult() {
        // This back end's last lot, 1012, closes 20 seconds after its start; the finally block
        // destroys the process even if an assertion fails.
        val (backEnd, url) = StubBackEnd.start(0, lastLotClosesIn = 20)
        try {
            val (viewModel, state) = lotPage("1012", url)
            Host.idleUntil { state() != null }
            assertEquals(AuctionStatus.RUNNING, viewModel.auctionStatus.value)

            // The wait allows up to 30 seconds, more than the 20 the lot was given.
            Host.idleUntil(30) { state() is AuctionDetailResult.Closed }
            assertEquals(AuctionStatus.CLOSED, viewModel.auctionStatus.value)
            // 1012 is the last lot of its auction, so its closed result has no next lot.
            assertEquals(null, (state() as AuctionDetailResult.Closed).nextLotId)
        } finally {
            backEnd.destroy()
        }
    }
}
