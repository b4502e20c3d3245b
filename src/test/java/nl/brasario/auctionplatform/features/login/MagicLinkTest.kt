/*
 * Tests a sign-in link end to end. `requestLink` asks the stub back end to mail a link to an
 * address and reads it back from the stub's mailbox endpoint. The link is opened as an
 * `ACTION_VIEW` intent on `RoutingActivity`, whose next started intent is replayed into
 * `MainActivity`. There `LoginMagicLinkFragment` signs in and the user is written to
 * `hammer_settings.json`. The same token is then navigated to a second time and must be refused.
 */
package nl.brasario.auctionplatform.features.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import java.io.File
import java.net.URL
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages.find
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.home.presentation.HomeFragment
import nl.brasario.auctionplatform.features.login.magiclink.presentation.LoginMagicLinkFragment
import nl.brasario.auctionplatform.features.main.MainActivity
import nl.brasario.auctionplatform.features.splashscreen.presentation.RoutingActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A sign-in link from the back end's e-mail signs the user in, once.
 */
@RunWith(RobolectricTestRunner::class)
class MagicLinkTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun requestLink(url: String, email: String): String {
        // The request goes straight to the stub over HTTP and must be answered with 200.
        assertEquals(200, StubBackEnd.send("POST", "$url/api/v1/auth/magic-link/request", """{"email":"$email"}""").responseCode)
        // The mailbox answers with a JSON array of links for that address; the first one is used.
        return JSONArray(URL("$url/api/v1/mailbox?to=$email").readText()).getString(0)
    }

    @Test
    fun aSignInLinkSignsInOnceAndLeadsOnToHome() {
        val url = StubBackEnd.start(0).second
        val link = requestLink(url, "jan@example.com")
        // The link is requested from the stub before the app is pointed at the same URL with
        // `use`.
        StubBackEnd.use(context, url)
        Host.startProviders()
        File(context.filesDir, "consent.json").writeText("""{"required":true}""")
        Host.accountChosen(context)
        Host.installWebView()
        // The link is the data of a VIEW intent, the way the system would deliver it.
        val splash = Robolectric.buildActivity(RoutingActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        Host.idleUntil { splash.isFinishing }

        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val host = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        fun shown() = Host.texts(main.window.decorView)
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is LoginMagicLinkFragment && "You are signed in" in shown() }
        assertTrue(shown().toString(), "You are signed in" in shown())
        val stored = JSONObject(File(context.filesDir, "hammer_settings.json").readText())
        // The stored customer number comes from the stub's answer for this address.
        assertEquals("C101", stored.getJSONObject("user").getString("customerNumber"))

        find(main.window.decorView, "Continue")!!.performClick()
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is HomeFragment }
        assertTrue(host.childFragmentManager.fragments.single() is HomeFragment)

        // The same link a second time no longer signs in.
        host.navController.navigate(R.id.loginMagicLink, bundleOf("token" to link.substringAfterLast('/')))
        Host.idleUntil { "This sign-in link is no longer valid. Ask for a new one." in shown() }
        assertTrue(shown().toString(), "This sign-in link is no longer valid. Ask for a new one." in shown())
    }
}
