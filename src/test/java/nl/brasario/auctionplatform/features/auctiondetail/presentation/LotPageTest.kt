/*
 * Tests the lot pages through their views, as a user would, each time against a fresh stub back
 * end unless a url is passed. openFromHome keeps the started activity in main, which shown()
 * reads. backEnd reads the endpoint back out of app_settings.json, so checks can query that same
 * back end over HTTP. Signed-in cases write hammer_settings.json before the app starts. Results
 * are checked both on screen and where they end up: the favourites endpoint, the alarm table in
 * hammer.db, the shadow AlarmManager and NotificationManager, and the share intent.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import java.io.File
import java.net.URL
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.LotPages.currentPage
import nl.brasario.auctionplatform.LotPages.find
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.home.presentation.HomeFragment
import nl.brasario.auctionplatform.features.login.presentation.LoginFragment
import nl.brasario.auctionplatform.features.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The lot pages as a person uses them: opened from the home feed, swiped, bid on.
 */
@RunWith(RobolectricTestRunner::class)
class LotPageTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    private fun shown() = Host.texts(main.window.decorView)

    /**
     * Starts the app on home and taps the lot named [name]; gives the lot pager.
     */
    private fun openFromHome(name: String, url: String = StubBackEnd.start(0).second): AuctionDetailFragment =
        LotPages.openFromHome(context, name, url).let { (activity, pager) -> main = activity; pager }

    /**
     * The stand-in the app was pointed at.
     */
    private fun backEnd() = File(context.filesDir, "app_settings.json").readText().substringAfter("\"prefix\":\"").substringBefore('"')

    /**
     * The page of the lot named [name], opened from home, once its details are shown.
     */
    private fun openPage(name: String) = openFromHome(name).currentPage()

    /**
     * Types [euros] as a user would, e.g. "12.99", and presses the button, so the page's own
     * parsing and checks run.
     */
    private fun SingleAuctionDetailFragment.bid(euros: String) {
        val list = binding.auctionDetailList
        list.requireViewById<EditText>(R.id.bid_amount).setText(euros)
        list.requireViewById<View>(R.id.btn_place_bid).performClick()
    }

    @Test
    fun aLotTappedOnHomeOpensItsPageAndSwipingShowsTheNextLot() {
        val pager = openFromHome("Teak garden bench")
        Host.idleUntil { "€5.00 · 0 bids" in shown() }
        assertTrue(shown().toString(), "Teak garden bench" in shown() && "€5.00 · 0 bids" in shown())
        // It closes in an hour: the time left counts down from 59:59.
        assertTrue(shown().toString(), shown().any { it.matches(Regex("59:[0-9]{2}")) })

        // Item 1 is the lot after the tapped one in the pager's order.
        pager.requireView().requireViewById<ViewPager2>(R.id.pager).currentItem = 1
        Host.idleUntil { pager.currentPage().auctionDetailResult?.auctionDetail?.name == "Electric lawn mower" }
        assertEquals("Electric lawn mower", pager.currentPage().auctionDetailResult?.auctionDetail?.name)
        assertTrue(shown().toString(), "Electric lawn mower" in shown())
    }

    @Test
    fun aRelatedLotOfTheCategoryOpensOnThePage() {
        val page = openPage("Teak garden bench")
        val list = page.binding.auctionDetailList
        Host.idleUntil {
            // The related lots sit at the end of the list; scrolling to the last position on each
            // round lets the RecyclerView bind that row so find can see it.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            find(page.requireView(), "Patio heater") != null
        }
        assertTrue(shown().toString(), "More from this category" in shown() && "Patio heater" in shown())

        var row = find(page.requireView(), "Patio heater")!!
        // As in the alarm list, climbing to the RecyclerView's direct child gives the whole row to
        // click.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        Host.idleUntil { page.auctionDetailResult?.auctionDetail?.name == "Patio heater" }
        // The same page object now shows the related lot, and its header title follows.
        assertEquals("Patio heater", page.binding.placeholderHeader.titleText.text.toString())
    }

    @Test
    fun aGuestsBidLeadsToTheSignInAndSendsNothing() {
        val page = openPage("Electric lawn mower")
        page.bid("13")
        val host = main.supportFragmentManager.primaryNavigationFragment!!
        Host.idleUntil { host.childFragmentManager.fragments.lastOrNull() is LoginFragment }
        assertTrue(host.childFragmentManager.fragments.last() is LoginFragment)
        // The lot still has just its earlier bid on the back end, so the guest's bid was never
        // sent.
        assertTrue("\"bidCount\":1" in URL("${backEnd()}/api/v1/lots/1002").readText())
    }

    @Test
    fun aBidAtTheMinimumRaisesTheShownPriceAndALowerOneShowsTheRefusal() {
        // Settings for the signed-in bidder are written before the page opens.
        File(context.filesDir, "hammer_settings.json").writeText(LotPages.BIDDER)
        val page = openPage("Electric lawn mower")
        Host.awaitLiveConnection(context)

        // 12.99 is one cent under this lot's € 13.00 minimum and must be refused.
        page.bid("12.99")
        Host.idleUntil { "A bid must be at least € 13.00" in shown() }
        assertTrue(shown().toString(), "A bid must be at least € 13.00" in shown())

        page.bid("13")
        // Going to two bids at €13.00 shows that the bid at the minimum was accepted.
        Host.idleUntil { "€13.00 · 2 bids" in shown() }
        assertTrue(shown().toString(), "€13.00 · 2 bids" in shown())

        // Back on home, the lot shows the new price too.
        main.onBackPressedDispatcher.onBackPressed()
        Host.idleUntil { find(main.window.decorView, "Electric lawn mower") != null && "€13.00 · 2 bids" in shown() }
        assertTrue(shown().toString(), "Electric lawn mower" in shown() && "€13.00 · 2 bids" in shown())
    }

    @Test
    fun aSignedInUsersFavouriteMarkIsKeptByTheBackEnd() {
        // Settings for a signed-in user with customer number C7, written before the page opens.
        File(context.filesDir, "hammer_settings.json").writeText("""{"user":{"id":7,"customerNumber":"C7"}}""")
        val page = openPage("Teak garden bench")
        // The url is read back from the settings the app was given, so the checks query the back
        // end the page uses.
        val url = backEnd()

        page.binding.placeholderHeader.actions.favorite.performClick()
        Host.idleUntil { "1001" in URL("$url/api/v1/favorites").readText() }
        assertEquals("[\"1001\"]", URL("$url/api/v1/favorites").readText())
        // The app keeps the mark once the back end's answer is back. Opened again from home, the
        // lot shows the mark, and a tap takes it away.
        Host.idleUntil(seconds = 1) { false }
        main.onBackPressedDispatcher.onBackPressed()
        Host.idleUntil { find(main.window.decorView, "Teak garden bench") != null && "★ Favourite" in shown() }
        assertTrue(shown().toString(), "★ Favourite" in shown())
        // tapLot opens the lot again from home and gives the pager, whose current page is a new
        // one.
        val again = LotPages.tapLot(main, "Teak garden bench").currentPage()
        assertTrue(again.binding.placeholderHeader.actions.favorite.isChecked)
        again.binding.placeholderHeader.actions.favorite.performClick()
        Host.idleUntil { URL("$url/api/v1/favorites").readText() == "[]" }
        assertEquals("[]", URL("$url/api/v1/favorites").readText())
    }

    @Test
    fun anAlarmSetOnALotIsKeptInTheDevicesDatabaseAndTellsWhenTheLotClosesSoon() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val page = openPage("Teak garden bench")
        // Reads the alarm rows straight from the app's hammer.db file, each as "lot_id title".
        fun alarms() = SQLiteDatabase.openDatabase(context.getDatabasePath("hammer.db").path, null, SQLiteDatabase.OPEN_READONLY)
            .use { db -> db.rawQuery("SELECT lot_id, title FROM alarm", null).use { c -> List(c.count) { c.moveToNext(); c.getString(0) + " " + c.getString(1) } } }

        val alarmManager = shadowOf(context.getSystemService(AlarmManager::class.java))
        page.binding.placeholderHeader.actions.alarm.performClick()
        // Setting the alarm must both store a row and schedule an AlarmManager alarm.
        Host.idleUntil { alarms().isNotEmpty() && alarmManager.scheduledAlarms.isNotEmpty() }
        assertEquals(listOf("1001 Teak garden bench"), alarms())
        // The device wakes the app 15 minutes before the lot closes, and the user is told.
        val alarm = alarmManager.scheduledAlarms.single()
        val closes = page.auctionDetailResult!!.auctionDetail.endDate
        // 15 * 60_000 ms is 15 minutes, so the trigger time is the lot's endDate minus 900000.
        assertEquals(closes - 15 * 60_000, alarm.triggerAtTime)
        // Sending the alarm's PendingIntent runs what the device would run at that time.
        alarm.operation!!.send()
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        Host.idleUntil { notifications.allNotifications.isNotEmpty() }
        assertEquals("Teak garden bench", shadowOf(notifications.allNotifications.single()).contentTitle)
        assertEquals("Closes in 15 minutes", shadowOf(notifications.allNotifications.single()).contentText)
        // Opened again from home, the lot shows its alarm, and a tap takes it away.
        main.onBackPressedDispatcher.onBackPressed()
        Host.idleUntil { find(main.window.decorView, "Teak garden bench") != null }
        val again = LotPages.tapLot(main, "Teak garden bench").currentPage()
        // The mark may be checked only after the reopened page has read its alarm, so the test
        // waits for it.
        Host.idleUntil { again.getActions().alarm.isChecked }
        assertTrue(again.getActions().alarm.isChecked)
        again.getActions().alarm.performClick()
        // Unchecking must both delete the row and cancel the scheduled alarm.
        Host.idleUntil { alarms().isEmpty() && alarmManager.scheduledAlarms.isEmpty() }
        assertEquals(emptyList<String>(), alarms())
        assertTrue(alarmManager.scheduledAlarms.isEmpty())
    }

    @Test
    fun aLotThatClosesShowsItsResult() {
        // Here the last lot, 1012, closes 6 seconds after the back end starts.
        val pager = openFromHome("Teak garden bench", StubBackEnd.start(0, lastLotClosesIn = 6).second)
        val pages = pager.requireView().requireViewById<ViewPager2>(R.id.pager)
        pages.currentItem = (pages.adapter as AuctionDetailPagerAdapter).auctions.indexOfFirst { it.id == "1012" }
        Host.idleUntil { pager.currentPage().auctionDetailResult?.auctionDetail?.id == "1012" }
        // While the lot runs, its minimum of €83.00 is a euro above the €82.00 it closes at.
        assertTrue(shown().toString(), "Minimum bid €83.00" in shown())

        // The wait allows up to 20 seconds for the 6-second close to reach the page.
        Host.idleUntil(seconds = 20) { "Closed at €82.00" in shown() }
        assertTrue(shown().toString(), "Closed at €82.00" in shown() && "Next lot" in shown())
        // Once the lot is closed, its minimum-bid line is no longer shown.
        assertTrue(shown().toString(), "Minimum bid €83.00" !in shown())

        // The last lot of its auction has no next lot: the button leads back.
        find(main.window.decorView, "Next lot")!!.performClick()
        // Next lot on the last lot of an auction must end on home as the only child fragment.
        val host = main.supportFragmentManager.primaryNavigationFragment!!
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is HomeFragment }
        assertTrue(host.childFragmentManager.fragments.single() is HomeFragment)
    }

    @Test
    fun aSignedInBidderWithOneClickBiddingBidsTheMinimumAtOnce() {
        File(context.filesDir, "hammer_settings.json").writeText(LotPages.BIDDER)
        val page = openPage("Electric lawn mower")
        Host.awaitLiveConnection(context)
        val list = page.binding.auctionDetailList
        // The option is looked up by its text once the list has bound that row.
        Host.idleUntil { find(list, "One-click bidding") != null }

        find(list, "One-click bidding")!!.performClick()
        // With one-click on, the amount field is hidden and the button bids the minimum, €13.00
        // for this lot.
        Host.idleUntil { !list.requireViewById<View>(R.id.bid_amount).isShown }
        assertTrue(!list.requireViewById<View>(R.id.bid_amount).isShown)
        list.requireViewById<View>(R.id.btn_place_bid).performClick()
        Host.idleUntil { "€13.00 · 2 bids" in shown() }
        // "C7" is the customer number from LotPages.BIDDER and is shown with the new bid.
        assertTrue(shown().toString(), "€13.00 · 2 bids" in shown() && "C7" in shown())
    }

    @Test
    fun shareSendsTheLotsLink() {
        val page = openPage("Teak garden bench")

        page.binding.placeholderHeader.actions.actionButton.performClick()
        // Sharing starts a chooser; the send intent is carried in the chooser's EXTRA_INTENT.
        val chooser = shadowOf(main).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The text is the lot's name, a newline, and its link under the back end's url, e.g.
        // url/veilingen/1001.
        assertEquals("Teak garden bench\n${backEnd()}/veilingen/1001", send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
