/*
 * Tests a start while the stub back end reports maintenance. `setMaintenance` switches the stub's
 * flag over HTTP, the app starts through `RoutingActivity`, and the test waits for
 * `MaintenanceFragment`. After the continue button, the retry text counts down on the main
 * looper's clock: first 2 seconds, then 4. Nothing else is started meanwhile. Once maintenance is
 * off, the looper is advanced a second at a time until routing finishes and `MainActivity` is the
 * next started activity.
 */
package nl.brasario.auctionplatform.features.maintenance

import android.content.Context
import android.view.View
import android.widget.TextView
import java.io.File
import java.util.concurrent.TimeUnit
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.main.MainActivity
import nl.brasario.auctionplatform.features.maintenance.presentation.MaintenanceFragment
import nl.brasario.auctionplatform.features.splashscreen.presentation.RoutingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * A start while the back end is in maintenance.
 */
@RunWith(RobolectricTestRunner::class)
class MaintenanceTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun setMaintenance(url: String, active: Boolean) {
        // The stub must accept the change with 200, or the test's premise fails at once.
        assertEquals(200, StubBackEnd.send("PUT", "$url/api/v1/maintenance", """{"active":$active}""").responseCode)
    }

    @Test
    fun theMaintenanceScreenAsksAgainWithGrowingPausesAndTheStartGoesOnWhenTheBackEndIsBack() {
        val url = StubBackEnd.start(0).second
        setMaintenance(url, true)
        StubBackEnd.use(context, url)
        File(context.filesDir, "consent.json").writeText("""{"required":true}""")
        Host.accountChosen(context)
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        Host.installWebView()
        val activity = Robolectric.buildActivity(RoutingActivity::class.java, launcher).setup().get()
        val host = activity.supportFragmentManager.primaryNavigationFragment!!
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is MaintenanceFragment }
        val screen = host.childFragmentManager.fragments.single().requireView()
        val retryInfo = screen.requireViewById<TextView>(R.id.retry_info)
        // Null while the retry info is hidden, so waiting on it also waits for the countdown to
        // start.
        fun countdown() = retryInfo.text.toString().takeIf { retryInfo.visibility == View.VISIBLE }

        screen.requireViewById<View>(R.id.btn_continue).performClick()
        Host.idleUntil { countdown() != null }
        assertEquals("Trying again in 2 seconds", countdown())
        // The countdown runs on the main looper's clock, so one second of looper time takes it
        // from 2 to 1.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("Trying again in 1 second", countdown())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // When the 2-second pause runs out, the retry meets maintenance again and the next pause
        // is 4 seconds.
        Host.idleUntil { countdown() == "Trying again in 4 seconds" }
        assertEquals("Trying again in 4 seconds", countdown())
        // While maintenance lasts, the routing activity starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)

        setMaintenance(url, false)
        Host.idleUntil {
            // Each check moves the clock one second, so the running countdown reaches its retry,
            // which now finds the back end back.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            activity.isFinishing
        }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
