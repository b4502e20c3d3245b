package nl.brasario.auctionplatform

import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailFragment
import nl.brasario.auctionplatform.features.auctiondetail.presentation.SingleAuctionDetailFragment
import nl.brasario.auctionplatform.features.home.presentation.HomeFragment
import nl.brasario.auctionplatform.features.main.MainActivity
import org.robolectric.Robolectric
import push.PushInitializer

/**
 * Lot pages opened as a person opens them: from home, by tapping a lot.
 */
object LotPages {
    /**
     * The settings of a signed-in customer, C7, whose profile lets him bid.
     */
    const val BIDDER = """{"user":{"id":7,"customerNumber":"C7","firstName":"Jan","lastName":"Bakker","phoneNumber":"+31612345678","verifiedPhoneNumber":"+31612345678"}}"""

    /**
     * The shown view in [view] whose text is [text].
     */
    fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Starts the app on home against the stand-in at [url] and taps the lot named [name]; gives
     * the main screen and the lot pager.
     */
    fun openFromHome(context: Context, name: String, url: String): Pair<MainActivity, AuctionDetailFragment> {
        val main = startMain(context, url)
        return main to tapLot(main, name)
    }

    /**
     * Starts the main screen against the stand-in at [url], as a user who accepted the cookies,
     * once the splash's start-up steps (push messaging) ran, with the splash's [intent] if any.
     */
    fun startMain(context: Context, url: String = StubBackEnd.url, intent: Intent? = null): MainActivity {
        StubBackEnd.use(context, url)
        Host.startProviders()
        PushInitializer(context as Application).initialize()
        File(context.filesDir, "consent.json").writeText("""{"required":true}""")
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /**
     * Taps the lot named [name] on the home screen of [main]; gives the lot pager.
     */
    fun tapLot(main: MainActivity, name: String): AuctionDetailFragment {
        val host = main.supportFragmentManager.primaryNavigationFragment!!
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is HomeFragment && find(main.window.decorView, name) != null }
        tapRow(find(main.window.decorView, name)!!)
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is AuctionDetailFragment }
        return host.childFragmentManager.fragments.single() as AuctionDetailFragment
    }

    /**
     * Taps the list row that holds [view].
     */
    fun tapRow(view: View) {
        var row = view
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
    }

    /**
     * The page on screen, once its lot is shown.
     */
    fun AuctionDetailFragment.currentPage(): SingleAuctionDetailFragment {
        Host.idleUntil { childFragmentManager.fragments.any { it.isResumed && (it as SingleAuctionDetailFragment).auctionDetailResult != null } }
        return childFragmentManager.fragments.filterIsInstance<SingleAuctionDetailFragment>().single { it.isResumed }
    }

    /**
     * Taps the button [text] of the lot page on the main screen [main], scrolling the page down to it.
     */
    fun tapOnPage(main: MainActivity, text: String) {
        val host = main.supportFragmentManager.primaryNavigationFragment!!
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is AuctionDetailFragment }
        val list = (host.childFragmentManager.fragments.single() as AuctionDetailFragment).currentPage().binding.auctionDetailList
        Host.idleUntil {
            val found = find(main.window.decorView, text) != null
            if (!found) list.scrollBy(0, 300)
            found
        }
        find(main.window.decorView, text)!!.performClick()
    }
}
