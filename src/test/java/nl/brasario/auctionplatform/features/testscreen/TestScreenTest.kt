/*
 * Opens TestScreenActivity with an explicit intent and drives it by visible text: the endpoint
 * choices (custom, recent, production) and the Tealium environment. Each step is checked both
 * against what the screen shows and against what is stored in app_settings.json. The helpers take
 * the single fragment under the nav host, poll until a text appears, and tap that text either as a
 * button or as a row through LotPages. The h1500dp qualifier keeps every row laid out, so the
 * lookups never need to scroll. The first test carries a custom endpoint into a full start through
 * RoutingActivity and MainActivity.
 */
package nl.brasario.auctionplatform.features.testscreen

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import java.io.File
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.home.presentation.HomeFragment
import nl.brasario.auctionplatform.features.main.MainActivity
import nl.brasario.auctionplatform.features.splashscreen.presentation.RoutingActivity
import nl.brasario.auctionplatform.features.testscreen.customep.presentation.TestScreenCustomEpFragment
import nl.brasario.auctionplatform.features.testscreen.presentation.TestScreenActivity
import nl.brasario.auctionplatform.features.testscreen.presentation.TestScreenContainerFragment
import nl.brasario.auctionplatform.features.testscreen.recentep.presentation.TestScreenRecentEpFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * The developer test screen, started as the host starts it: the endpoint the app reaches, the
 * analytics environment and the ids.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1500dp")
class TestScreenTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * The resolve check fails the test if TestScreenActivity is not declared in the manifest,
     * before Robolectric builds it.
     */
    private fun open(): TestScreenActivity {
        Host.startProviders()
        val intent = Intent(context, TestScreenActivity::class.java)
        assertNotNull(context.packageManager.resolveActivity(intent, 0))
        return Robolectric.buildActivity(TestScreenActivity::class.java, intent).setup().get()
    }

    /**
     * While one fragment replaces another the nav host can hold two, and then this returns null,
     * so waits keep polling until the change is done.
     */
    private fun TestScreenActivity.screen(): Fragment? =
        supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.singleOrNull()

    /**
     * This is false while there is no screen or view, so it is safe to call inside idleUntil.
     */
    private fun TestScreenActivity.shows(text: String) = screen()?.view?.let { LotPages.find(it, text) } != null

    /**
     * The view that shows [text]; the screen is tall enough to show every row.
     */
    private fun TestScreenActivity.find(text: String): View {
        Host.idleUntil { shows(text) }
        // If the text is missing, the failure message lists every text the screen shows.
        return checkNotNull(LotPages.find(screen()!!.requireView(), text)) { Host.texts(screen()!!.requireView()).toString() }
    }

    /**
     * Buttons are clicked directly. Any other view counts as a list row and goes to
     * LotPages.tapRow.
     */
    private fun TestScreenActivity.tap(text: String) = find(text).let { if (it is Button) it.performClick() else LotPages.tapRow(it) }

    /**
     * The file is read fresh on each call, so each check sees the latest write.
     */
    private fun stored() = JSONObject(File(context.filesDir, "app_settings.json").readText())

    @Test
    fun aCustomEndpointAppliedIsTheBackEndOfTheNextStart() {
        StubBackEnd.use(context)
        // A second stub back end is started, and its URL is what gets applied. The 77_700 bid on
        // lot 1002 goes only to that server, so seeing it later proves the next start used the
        // applied endpoint.
        val (second, url) = StubBackEnd.start(0)
        assertEquals(200, StubBackEnd.placeBid("1002", 77_700, url))
        val activity = open()
        // Before anything is applied, the screen shows StubBackEnd.url as the current endpoint.
        Host.idleUntil { activity.shows(StubBackEnd.url) }
        assertTrue(activity.shows(StubBackEnd.url))

        activity.tap("Custom endpoint")
        Host.idleUntil { activity.screen() is TestScreenCustomEpFragment && activity.shows("Apply") }
        activity.screen()!!.requireView().requireViewById<EditText>(R.id.prefixInput).setText(url)
        activity.tap("Apply")
        // Apply returns to the container screen, which then shows the new prefix.
        Host.idleUntil { activity.screen() is TestScreenContainerFragment && activity.shows(url) }
        assertTrue(Host.texts(activity.screen()!!.requireView()).toString() + activity.screen(), activity.shows(url))
        assertEquals(url, stored().getJSONObject("customEP").getString("prefix"))

        File(context.filesDir, "consent.json").writeText("""{"required":true}""")
        Host.accountChosen(context)
        Host.installWebView()
        // A full start with stored consent and a chosen account runs the splash straight through
        // to MainActivity.
        val routing = Robolectric.buildActivity(RoutingActivity::class.java, context.packageManager.getLaunchIntentForPackage(context.packageName)).setup().get()
        Host.idleUntil { routing.isFinishing }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(routing).nextStartedActivity).setup().get()
        val home = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.single() as HomeFragment
        // The bid of 77_700 appears as "€777.00", which fits an amount in cents. It can only come
        // from the second back end.
        Host.idleUntil { "€777.00 · 2 bids" in Host.texts(home.requireView()) }
        assertTrue(Host.texts(home.requireView()).toString(), "€777.00 · 2 bids" in Host.texts(home.requireView()))
        // The extra server is destroyed so it does not outlive this test.
        second.destroy()
    }

    @Test
    fun aBlankPrefixCantBeAppliedARecentPickIsUsedProductionClearsAndTheTealiumChoiceIsKept() {
        val first = HammerEndpoint(StubBackEnd.url)
        val other = HammerEndpoint("http://127.0.0.1:1")
        File(context.filesDir, "app_settings.json").writeText("""{"customEP":$other,"recentEps":[$first,$other]}""")
        val activity = open()

        activity.tap("Custom endpoint")
        Host.idleUntil { activity.screen() is TestScreenCustomEpFragment && activity.shows("Apply") }
        val input = activity.screen()!!.requireView().requireViewById<EditText>(R.id.prefixInput)
        // Typing "x" and then clearing it takes the field from non-blank to blank, which is the
        // case under test.
        input.setText("x")
        input.setText("")
        Host.idleUntil { !activity.find("Apply").isEnabled }
        assertFalse(activity.find("Apply").isEnabled)
        // Going back leaves without applying, so the stored customEP is still "other".
        activity.onBackPressedDispatcher.onBackPressed()

        activity.tap("Recent endpoints")
        // The recent list is known to be loaded once the second stored endpoint shows.
        Host.idleUntil { activity.screen() is TestScreenRecentEpFragment && activity.shows("http://127.0.0.1:1") }
        // Picking a recent entry applies it directly: the screen returns to the container and
        // customEP.prefix becomes StubBackEnd.url.
        activity.tap(StubBackEnd.url)
        Host.idleUntil { activity.screen() is TestScreenContainerFragment && activity.shows(StubBackEnd.url) }
        assertEquals(StubBackEnd.url, stored().getJSONObject("customEP").getString("prefix"))

        // Production removes customEP from the file and shows the production URL.
        activity.tap("Production")
        Host.idleUntil { activity.shows("https://www.shop.example") }
        assertFalse(stored().has("customEP"))

        activity.tap("Tealium environment")
        Host.idleUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        // The popup's content is either the ListView itself or a group whose first child is the
        // ListView.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.let { it as? ListView ?: (it as ViewGroup).getChildAt(0) as ListView }
        // Position 1 is the second entry, and the next lines expect it to be QA.
        menu.performItemClick(menu, 1, menu.getItemIdAtPosition(1))
        Host.idleUntil { activity.shows("QA") }
        // tealiumEnvironment is written even after Production has removed customEP, so the two
        // settings are stored apart.
        assertEquals("QA", stored().getString("tealiumEnvironment"))
    }

    /**
     * Every entry is written with labelType DEFAULT and environmentType TEST. Only the prefix
     * changes.
     */
    private class HammerEndpoint(val prefix: String) {
        override fun toString() = """{"prefix":"$prefix","labelType":"DEFAULT","environmentType":"TEST"}"""
    }
}
