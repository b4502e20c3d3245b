/*
 * Drives the launcher activity RoutingActivity under Robolectric and checks where the splash ends:
 * on the account choice, on the WebView check sheet, on the consent dialog, or in MainActivity
 * carrying the launch link. launch() sets up the host before it builds the activity from the
 * package's real launcher intent, so each test starts the app as the system would. Tests then poll
 * with Host.idleUntil until the expected fragment appears or the activity is finishing, and read
 * the started intent from the Robolectric shadow. Files under filesDir (consent.json,
 * hammer_settings.json) carry state from one start to the next and decide which prompts a later
 * start skips.
 */
package nl.brasario.auctionplatform.features.splashscreen.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import nl.brasario.auctionplatform.features.main.MainViewModel
import nl.brasario.auctionplatform.routing.ProductDeeplink
import android.widget.Button
import androidx.fragment.app.DialogFragment
import java.io.File
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailFragment
import nl.brasario.auctionplatform.features.consent.details.ConsentDetailsDialog
import nl.brasario.auctionplatform.features.main.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * The host setup has to come before buildActivity, because the splash reads it while the
     * activity is being created. With the defaults, the account is already chosen and a WebView is
     * installed, which leaves only the consent step. Setting accountChosen to false brings up the
     * account choice first, and setting webView to false stops the splash at its sheet.
     */
    private fun launch(link: String? = null, webView: Boolean = true, accountChosen: Boolean = true): RoutingActivity {
        StubBackEnd.use(context)
        if (accountChosen) Host.accountChosen(context)
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // This checks that the manifest's launcher entry is RoutingActivity, so these tests cover
        // the real start path.
        assertEquals(RoutingActivity::class.java.name, launcher.component?.className)
        // The link rides in the intent's data, which is where a browser or notification would put
        // it.
        link?.let { launcher.data = Uri.parse(it) }
        if (webView) Host.installWebView()
        // setup() moves the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(RoutingActivity::class.java, launcher).setup().get()
    }

    /**
     * The dialog is looked up among the children of the primary navigation fragment. singleOrNull
     * gives null both when there is no such dialog and when there is more than one.
     */
    private fun RoutingActivity.consentDialog() = supportFragmentManager.primaryNavigationFragment
        ?.childFragmentManager?.fragments?.filterIsInstance<ConsentDetailsDialog>()?.singleOrNull()

    /**
     * Robolectric removes the intent from its queue when it is read, so a second call returns the
     * next started activity or null.
     */
    private fun RoutingActivity.startedActivity(): Intent? = shadowOf(this).nextStartedActivity

    @Test
    fun aFirstStartAsksForConsentThenOpensTheMainScreen() {
        val activity = launch()
        Host.idleUntil { activity.consentDialog() != null }
        // Nothing may be started while consent is still pending. This read finds nothing, so the
        // later read on the same activity still sees MainActivity.
        assertNull(activity.startedActivity())
        val dialog = activity.consentDialog()!!
        assertTrue((dialog as DialogFragment).dialog!!.isShowing)

        dialog.requireView().requireViewById<Button>(R.id.btn_accept_all).performClick()
        // Accepting all closes the dialog and lets the splash move on and finish.
        Host.idleUntil { activity.isFinishing }
        assertNull(activity.consentDialog())

        assertEquals(MainActivity::class.java.name, activity.startedActivity()?.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFirstStartAsksForTheAccountChoiceKeepsItAndALaterStartSkipsIt() {
        // Without a stored account choice, the language and region screen comes before consent.
        val activity = launch(accountChosen = false)
        val choice = { activity.supportFragmentManager.primaryNavigationFragment
            ?.childFragmentManager?.fragments?.filterIsInstance<SelectLanguageRegionFragment>()?.singleOrNull() }
        Host.idleUntil { choice()?.view != null }
        assertNull(activity.consentDialog())

        choice()!!.requireView().requireViewById<Button>(R.id.vavabid_account_button).performClick()
        Host.idleUntil { activity.consentDialog() != null }
        // The choice is written to hammer_settings.json as useVavabidAccount=true, and that file
        // is what lets a later start skip the screen.
        assertEquals(true, JSONObject(File(context.filesDir, "hammer_settings.json").readText()).getBoolean("useVavabidAccount"))
        activity.consentDialog()!!.requireView().requireViewById<Button>(R.id.btn_accept_all).performClick()
        Host.idleUntil { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, activity.startedActivity()?.component?.className)

        // This second start has no launcher intent and makes no accountChosen call, so skipping
        // the prompts depends only on the files the first start left.
        val later = Robolectric.buildActivity(RoutingActivity::class.java).setup().get()
        Host.idleUntil { later.isFinishing }
        assertEquals(MainActivity::class.java.name, later.startedActivity()?.component?.className)
    }

    @Test
    fun withoutAWebViewTheSplashStopsAtItsSheetUntilOneIsThere() {
        // With no WebView installed, the splash shows WebViewCheckSheet and goes no further: there
        // is no consent dialog and nothing is started.
        val activity = launch(webView = false)
        val sheet = { activity.supportFragmentManager.primaryNavigationFragment
            ?.childFragmentManager?.fragments?.filterIsInstance<WebViewCheckSheet>()?.singleOrNull() }
        Host.idleUntil { sheet() != null }
        assertNull(activity.consentDialog())
        assertNull(activity.startedActivity())

        // A WebView is installed before retry is tapped, so the retry check passes, the sheet is
        // removed and the consent dialog follows.
        Host.installWebView()
        sheet()!!.requireView().requireViewById<Button>(R.id.retry_button).performClick()
        Host.idleUntil { activity.consentDialog() != null }
        assertNull(sheet())
    }

    @Test
    fun aLaterStartOpensTheMainScreenWithTheLaunchLink() {
        // consent.json already exists before launch, so this counts as a later start and the
        // splash finishes without showing the dialog.
        File(context.filesDir, "consent.json").writeText("""{"required":true}""")
        val activity = launch("https://shop.example/veilingen/tuin/123")
        Host.idleUntil { activity.isFinishing }
        val next = activity.startedActivity()!!
        assertEquals(MainActivity::class.java.name, next.component?.className)

        // MainActivity is built from the exact intent the splash started, so the link only arrives
        // if the splash passed it along.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val viewModel = ViewModelProvider(main)[MainViewModel::class.java]
        Host.idleUntil { viewModel.deeplinkEvents.value != null }
        // From /veilingen/tuin/123, the last segment "123" becomes both ids and "tuin" becomes the
        // category segment.
        assertEquals(ProductDeeplink(emptyMap(), "123", "tuin", "123"), viewModel.deeplinkEvents.value?.peekContent())
    }

    @Test
    fun aLotLinkOpensThatLotAfterTheSplash() {
        File(context.filesDir, "consent.json").writeText("""{"required":true}""")
        // A browsable VIEW intent checks the manifest's link filter and not only the launcher
        // entry.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.auctions.example/veilingen/tuin/1001"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        val handler = context.packageManager.resolveActivity(link, 0)?.activityInfo?.name
        assertEquals(RoutingActivity::class.java.name, handler)
        // launch() is not used here because it always starts from the launcher intent. The same
        // host setup is done by hand, plus startProviders.
        StubBackEnd.use(context)
        Host.accountChosen(context)
        Host.startProviders()
        Host.installWebView()
        val activity = Robolectric.buildActivity(RoutingActivity::class.java, link).setup().get()
        Host.idleUntil { activity.isFinishing }

        val main = Robolectric.buildActivity(MainActivity::class.java, activity.startedActivity()).setup().get()
        val host = main.supportFragmentManager.primaryNavigationFragment!!
        // The wait ends only when the nav host holds exactly one fragment, an
        // AuctionDetailFragment, and the lot's title is shown anywhere in the window.
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is AuctionDetailFragment && "Teak garden bench" in Host.texts(main.window.decorView) }
        assertTrue(host.childFragmentManager.fragments.single() is AuctionDetailFragment)
        // The message holds all visible texts, so a failure shows what was on screen instead.
        assertTrue(Host.texts(main.window.decorView).toString(), "Teak garden bench" in Host.texts(main.window.decorView))
    }
}
