/*
 * Tests the notification promo screen. `openPromo` turns notifications off on the shadow
 * `NotificationManager`, builds `MainActivity` through a kept `ActivityController`, and navigates
 * to the promo. It sets `controller` and `host`, which the tests read afterwards. One test taps
 * the turn-on button and checks the `POST_NOTIFICATIONS` request. It then turns notifications on
 * and pauses and resumes the activity; after that the promo closes and `notification_promo.json`
 * records acceptance. The other test taps not now and checks the stored flags.
 */
package nl.brasario.auctionplatform.features.notificationpromo

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import androidx.navigation.fragment.NavHostFragment
import java.io.File
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages.find
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.main.MainActivity
import nl.brasario.auctionplatform.features.notificationpromo.presentation.NotificationPromoFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The notification promo: its buttons turn notifications on, or put it away, and it keeps which.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationPromoTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The shadow of the app's `NotificationManager`, kept so the tests can switch notifications
     * off and on.
     */
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
    /**
     * Kept so a test can pause and resume the same activity later.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var host: NavHostFragment

    private fun openPromo(): MainActivity {
        // Notifications start off, so the promo has something to offer.
        notifications.setNotificationsEnabled(false)
        StubBackEnd.use(context)
        Host.startProviders()
        File(context.filesDir, "consent.json").writeText("""{"required":true}""")
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        host = controller.get().supportFragmentManager.primaryNavigationFragment as NavHostFragment
        host.navController.navigate(R.id.notificationPromo)
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is NotificationPromoFragment }
        // The fragment can exist before its text is laid out, so there is a second wait for the
        // text.
        Host.idleUntil { find(controller.get().window.decorView, "Hear at once when someone outbids you") != null }
        return controller.get()
    }

    private fun stored() = JSONObject(File(context.filesDir, "notification_promo.json").readText())

    @Test
    fun turningNotificationsOnAsksForThemAndClosesThePromoOnceTheyAreOn() {
        val main = openPromo()
        find(main.window.decorView, "Turn on notifications")!!.performClick()
        assertTrue(shadowOf(main).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.POST_NOTIFICATIONS))

        // The user allows notifications and comes back to the app.
        notifications.setNotificationsEnabled(true)
        // Pausing and resuming is how the app sees the return from the permission dialog; the
        // promo only closes after it.
        controller.pause().resume()
        // Waits for both the promo to close and the file to be written, since either may come
        // first.
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() !is NotificationPromoFragment && File(context.filesDir, "notification_promo.json").exists() }
        assertTrue(stored().getBoolean("accepted"))
        assertTrue(host.childFragmentManager.fragments.single() !is NotificationPromoFragment)
    }

    @Test
    fun notNowKeepsThePromoShownAndDeclinedAndClosesIt() {
        val main = openPromo()
        find(main.window.decorView, "Not now")!!.performClick()
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() !is NotificationPromoFragment }
        assertEquals(true, stored().getBoolean("shown"))
        assertEquals(false, stored().getBoolean("accepted"))
    }
}
