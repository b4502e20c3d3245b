/*
 * Tests the registration graph's sign-in link screen in two cases: a valid address with the
 * sign-in option, and an empty address without it. The nested open function navigates into the
 * registration graph and then to the link screen, passing the email and showLogin arguments, and
 * returns the screen's view. The back end's mailbox endpoint is read as a JSON array to count the
 * mails sent to the address. This shows that one link is mailed per screen, even after the
 * screen's view is made again.
 */
package nl.brasario.auctionplatform.features.registration

import android.content.Context
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import java.net.URL
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.login.password.presentation.PasswordFragment
import nl.brasario.auctionplatform.features.registration.magiclink.RegistrationMagicLinkFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The registration's sign-in link screen, opened by its destination in the registration graph.
 */
@RunWith(RobolectricTestRunner::class)
class RegistrationMagicLinkTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun theLinkIsMailedTheSignInIsOfferedWhenAskedAndARefusalShows() {
        val url = StubBackEnd.start(0).second
        val main = LotPages.startMain(context, url)
        val host = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        // Waits until the host shows its first fragment before any navigation is issued.
        Host.idleUntil { host.childFragmentManager.fragments.isNotEmpty() }
        fun open(email: String, showLogin: Boolean): View {
            host.navController.navigate(R.id.navigation_registration, bundleOf("mailAddress" to email))
            host.navController.navigate(R.id.registrationMagicLink, bundleOf("email" to email, "showLogin" to showLogin))
            Host.idleUntil { host.childFragmentManager.fragments.lastOrNull() is RegistrationMagicLinkFragment }
            return host.childFragmentManager.fragments.last().requireView()
        }
        // A lambda, so each call reads the window's texts afresh instead of keeping the first
        // result.
        val shown = { Host.texts(main.window.decorView) }

        var screen = open("nieuw@example.com", showLogin = true)
        Host.idleUntil { "We have sent a sign-in link to nieuw@example.com." in shown() }
        assertTrue(shown().toString(), "We have sent a sign-in link to nieuw@example.com." in shown())
        // Exactly one mail for this address means the screen sent one link.
        assertEquals(1, org.json.JSONArray(URL("$url/api/v1/mailbox?to=nieuw@example.com").readText()).length())
        assertTrue(screen.requireViewById<View>(R.id.group_login).isShown)
        screen.requireViewById<View>(R.id.login).performClick()
        Host.idleUntil { host.childFragmentManager.fragments.lastOrNull() is PasswordFragment }
        // The address is handed on to the password screen as its mailAddress argument.
        assertEquals("nieuw@example.com", host.childFragmentManager.fragments.last().requireArguments().getString("mailAddress"))
        // Back on the screen, its view made again, no second link is sent.
        host.navController.popBackStack()
        // Gives the screen two seconds to send a second link; this wait is expected to run out,
        // and the next line checks that the count stayed at one.
        Host.idleUntil(seconds = 2) { org.json.JSONArray(URL("$url/api/v1/mailbox?to=nieuw@example.com").readText()).length() > 1 }
        assertEquals(1, org.json.JSONArray(URL("$url/api/v1/mailbox?to=nieuw@example.com").readText()).length())

        // With an empty address the screen shows its error instead of the sent message, and
        // showLogin false keeps the sign-in group hidden.
        screen = open("", showLogin = false)
        Host.idleUntil { "This is not an e-mail address" in shown() }
        assertTrue(shown().toString(), "This is not an e-mail address" in shown())
        assertFalse(screen.requireViewById<View>(R.id.group_login).isShown)
        screen.requireViewById<View>(R.id.go_home).performClick()
        // The go_home button leaves the registration screens for the home destination.
        Host.idleUntil { host.navController.currentDestination?.id == R.id.home_dest }
        assertEquals(R.id.home_dest, host.navController.currentDestination?.id)
    }
}
