/*
 * Drives the partner information sheet in two ways: a click on the seller line of a lot's page,
 * and a direct navigation that passes a creditorNumber argument. Both tests open a lot page
 * through LotPages.openFromHome against a fresh StubBackEnd. Each then waits with Host.idleUntil
 * until the sheet is the last child fragment of the primary navigation host, and only then reads
 * its texts. The second test also shows that a number with no partner still enters the sheet's
 * destination, which then returns to the lot's page by itself.
 */
package nl.brasario.auctionplatform.features.partnerinfo

import android.content.Context
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.LotPages.currentPage
import nl.brasario.auctionplatform.LotPages.find
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPagerAdapter
import nl.brasario.auctionplatform.features.partnerinfo.presentation.PartnerInfoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The partner sheet: opened from a holiday lot's page, or by a creditor number it loads from the
 * stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PartnerInfoTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * The sheet is a dialog, so its views sit in the dialog window's decor view and not in the
     * activity's. requireDialog throws if the dialog is not created yet, so call this only after
     * the sheet has been found.
     */
    private fun sheetTexts(sheet: PartnerInfoFragment) = Host.texts(sheet.requireDialog().window!!.decorView)

    @Test
    fun aHolidayLotsPageOpensItsSellersSheet() {
        val (main, pager) = LotPages.openFromHome(context, "Teak garden bench", StubBackEnd.start(0).second)
        val pages = pager.requireView().requireViewById<ViewPager2>(R.id.pager)
        // Moves the pager to the lot with id 1008 by its index in the adapter's list. indexOfFirst
        // gives -1 when no lot matches, so the test relies on the list holding that lot.
        pages.currentItem = (pages.adapter as AuctionDetailPagerAdapter).auctions.indexOfFirst { it.id == "1008" }
        // The page fills its detail asynchronously. Waiting until the shown page carries lot 1008
        // keeps the seller lookup below from searching an older page.
        Host.idleUntil { pager.currentPage().auctionDetailResult?.auctionDetail?.id == "1008" }
        val page = pager.currentPage()
        // The seller row only appears after the detail has loaded. Waiting here keeps the !! on
        // the next call from throwing.
        Host.idleUntil { find(page.binding.auctionDetailList, "Sold by Holiday Partners") != null }

        find(page.binding.auctionDetailList, "Sold by Holiday Partners")!!.performClick()
        // The sheet is added to the nav host fragment's child fragment manager, not to the
        // activity's own manager.
        val host = main.supportFragmentManager.primaryNavigationFragment!!
        Host.idleUntil { host.childFragmentManager.fragments.lastOrNull() is PartnerInfoFragment }
        val sheet = host.childFragmentManager.fragments.last() as PartnerInfoFragment
        Host.idleUntil { "Holiday Partners" in sheetTexts(sheet) }
        val shown = sheetTexts(sheet)
        assertTrue(shown.toString(), "Holiday Partners" in shown && "info@holidaypartners.example" in shown && "Weekdays from 9 to 17" in shown)
        // A partner's sheet must not show the general customer-service line, even though it shows
        // the partner's contact details.
        assertTrue(shown.toString(), "Questions about this lot go to our customer service." !in shown)
    }

    @Test
    fun byCreditorNumberTheSheetLoadsThePartnerOrClosesWhenThereIsNone() {
        val (main, pager) = LotPages.openFromHome(context, "Teak garden bench", StubBackEnd.start(0).second)
        val host = main.supportFragmentManager.primaryNavigationFragment!!
        val navController = pager.findNavController()

        // Opens the sheet without the page's seller line, with only the creditor number as its
        // argument.
        navController.navigate(R.id.actionAuctionDetailToPartnerInfo, bundleOf("creditorNumber" to "P100"))
        Host.idleUntil { host.childFragmentManager.fragments.lastOrNull() is PartnerInfoFragment }
        val sheet = host.childFragmentManager.fragments.last() as PartnerInfoFragment
        Host.idleUntil { "Holiday Partners" in sheetTexts(sheet) }
        assertTrue(sheetTexts(sheet).toString(), "Weekdays from 9 to 17" in sheetTexts(sheet))
        // Dismissing pops the sheet's destination. The wait makes the next action id navigate from
        // the lot page, because an action that is unknown at the current destination makes
        // navigate throw.
        sheet.dismiss()
        Host.idleUntil { navController.currentDestination?.id == R.id.singleAuctionDetailFragment }

        navController.navigate(R.id.actionAuctionDetailToPartnerInfo, bundleOf("creditorNumber" to "P999"))
        // Checked straight after navigate and before any idling: the destination is entered even
        // for a number the back end does not know.
        assertEquals(R.id.partnerInfo, navController.currentDestination?.id)
        // The sheet then closes itself once its load finds no partner, and the back stack returns
        // to the lot's page.
        Host.idleUntil { navController.currentDestination?.id == R.id.singleAuctionDetailFragment }
        assertEquals(R.id.singleAuctionDetailFragment, navController.currentDestination?.id)
    }
}
