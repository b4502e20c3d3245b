/*
 * Writes a cookie choice to consent.json, runs RoutingActivity until it finishes, and then takes
 * the analytics object from the app's component through provider15. Consent without analytics must
 * give the NoOpAnalytics object. Consent with analytics set to true must give a TealiumAnalytics
 * and register a Tealium instance.
 */
package nl.brasario.auctionplatform.features.consent

import android.content.Context
import com.brasario.auctionplatform.analytics.NoOpAnalytics
import com.brasario.auctionplatform.analytics.TealiumAnalytics
import com.tealium.core.Tealium
import java.io.File
import nl.brasario.auctionplatform.AuctionPlatformApp
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.splashscreen.presentation.RoutingActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The cookie choice decides whether the app reports to analytics.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsConsentTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun startWith(consent: String): Any {
        // Written before the activity starts so the choice is read during startup.
        File(context.filesDir, "consent.json").writeText(consent)
        StubBackEnd.use(context)
        Host.accountChosen(context)
        Host.installWebView()
        val activity = Robolectric.buildActivity(RoutingActivity::class.java).setup().get()
        // The routing activity finishes once it has handed on, which is when startup choices are
        // made.
        Host.idleUntil { activity.isFinishing }
        val graph = (context as AuctionPlatformApp).generatedComponent() as app.di2.AppComponent
        // Returned as Any so each test checks identity or type itself.
        return graph.provider15.get()
    }

    @Test
    fun onlyFunctionalCookiesLeaveAnalyticsOff() {
        // assertSame works because NoOpAnalytics is a single object.
        assertSame(NoOpAnalytics, startWith("""{"required":true,"functional":true}"""))
    }

    @Test
    fun analyticsCookiesTurnItOn() {
        val analytics = startWith("""{"required":true,"functional":true,"analytics":true,"marketing":true,"socialMedia":true}""")
        assertTrue(analytics.toString(), analytics is TealiumAnalytics)
        // The Tealium instance is registered under the name "tealium".
        assertNotNull(Tealium["tealium"])
    }
}
