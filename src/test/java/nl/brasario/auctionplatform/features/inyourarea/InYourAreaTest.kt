/*
 * Tests the in-your-area deep link. `open` starts `MainActivity` with the link in the `deeplink`
 * extra, and `placeDeviceAt` feeds a GPS fix to the shadow `LocationManager`. `passDebounce` moves
 * the main looper's clock past the look-up's debounce. The first test grants location only after
 * the screen asks, taps "Allow location", checks which lots are listed and opens one. The second
 * starts without a position so the look-up fails, then sets a far-away position and reloads the
 * screen's view model directly.
 */
package nl.brasario.auctionplatform.features.inyourarea

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import androidx.lifecycle.ViewModelProvider
import java.util.concurrent.TimeUnit
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.LotPages.find
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailFragment
import nl.brasario.auctionplatform.features.inyourarea.presentation.InYourAreaFragment
import nl.brasario.auctionplatform.features.inyourarea.presentation.InYourAreaViewModel
import nl.brasario.auctionplatform.features.main.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The in-your-area link: the open lots around the device's position, once the user lets the app
 * know it.
 */
@RunWith(RobolectricTestRunner::class)
class InYourAreaTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun open(): MainActivity =
        LotPages.startMain(context, intent = Intent().putExtra("deeplink", Uri.parse("https://www.auctions.example/veilingen/in-de-buurt")))

    /**
     * The current screen is the only child of the primary navigation fragment; it is null while
     * there are none or several.
     */
    private fun MainActivity.screen() = supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.singleOrNull()

    private fun placeDeviceAt(latitude: Double, longitude: Double) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The GPS provider is switched on before the fix is simulated, so the fix comes from an
        // enabled provider.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude })
    }

    /**
     * The look-up waits out a 100 ms debounce on the main looper's clock.
     */
    private fun passDebounce() {
        // The first call runs what is already queued, so the debounced look-up gets posted. The
        // second moves the clock 200 ms, twice the 100 ms debounce, so the delayed look-up runs.
        ShadowLooper.idleMainLooper()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
    }

    @Test
    fun theLinkAsksForTheLocationThenListsTheLotsNearItAndATapOpensOne() {
        // The position is set before the screen opens, so it is already there when the look-up
        // runs.
        placeDeviceAt(51.5, 4.0)
        val main = open()
        Host.idleUntil { main.screen() is InYourAreaFragment && find(main.window.decorView, "Allow location") != null }

        // Permissions are granted just before the tap, after the screen has asked, so the button's
        // request finds them given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        find(main.window.decorView, "Allow location")!!.performClick()
        passDebounce()
        Host.idleUntil { find(main.window.decorView, "Patio heater") != null }
        val shown = Host.texts(main.window.decorView)
        // Around 51.5, 4.0 the three named lots must show and "4K television" must not, so the
        // list is limited to lots nearby.
        assertTrue(shown.toString(), shown.containsAll(listOf("Teak garden bench", "Electric lawn mower", "Patio heater")) && "4K television" !in shown)

        (find(main.window.decorView, "Teak garden bench")!!.parent as View).performClick()
        Host.idleUntil { main.screen() is AuctionDetailFragment }
        assertTrue(main.screen() is AuctionDetailFragment)
    }

    @Test
    fun farFromAnyLotTheScreenSaysThereAreNone() {
        // Only coarse location is granted, and no position exists yet.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = open()
        // Without a position the look-up fails, and a reload once there is one looks again.
        Host.idleUntil { "The lots near you could not be loaded." in Host.texts(main.window.decorView) }
        // 40.4, -3.7 lies far from every lot the stub serves, so the reload finds none.
        placeDeviceAt(40.4, -3.7)
        // The view model is scoped to the screen fragment, so this provider returns the same
        // instance the screen observes.
        ViewModelProvider(main.screen()!!)[InYourAreaViewModel::class.java].reload()
        passDebounce()
        Host.idleUntil { "There are no lots near you right now." in Host.texts(main.window.decorView) }
        assertTrue(Host.texts(main.window.decorView).toString(), "There are no lots near you right now." in Host.texts(main.window.decorView))
    }
}
