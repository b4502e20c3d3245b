/*
 * Tests signing in from a lot. `signInFromADeal` starts `MainActivity` on a fresh stub back end,
 * waits for home, opens lot 1010 and taps its buy button; as a guest this leads to
 * `LoginFragment`. `main` is set there and read by `host` and `shown`, so the helper must run
 * first. One test goes through e-mail validation, the password's length check, a wrong password
 * and the right one, and checks that the user is stored only after success. Others check the Apple
 * button's message and that a registreren link opens the sign-in screen.
 */
package nl.brasario.auctionplatform.features.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import directions.ShowAuction
import java.io.File
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.LotPages.find
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailFragment
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailParameter
import nl.brasario.auctionplatform.features.home.presentation.HomeFragment
import nl.brasario.auctionplatform.features.login.password.presentation.PasswordFragment
import nl.brasario.auctionplatform.features.login.presentation.LoginFragment
import nl.brasario.auctionplatform.features.main.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Signing in with an e-mail address and its password, from a lot a guest wants to buy.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Assigned by `signInFromADeal` or the test itself; reading `host` or `shown` before that
     * throws.
     */
    private lateinit var main: MainActivity

    /**
     * A getter, so it follows `main` each time it is read.
     */
    private val host get() = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment

    private fun shown() = Host.texts(main.window.decorView)

    /**
     * A guest on the deal City trip Rome taps its buy button; gives the sign-in screen that opens.
     */
    private fun signInFromADeal(): LoginFragment {
        // Port 0 lets the stub take a free port; `.second` is its base URL.
        main = LotPages.startMain(context, StubBackEnd.start(0).second)
        // Navigates only once home is shown, so the start's own first destination does not replace
        // the lot page.
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is HomeFragment }
        host.navController.navigate(ShowAuction(AuctionDetailParameter.Auction("1010")))
        LotPages.tapOnPage(main, "Buy now for €68.00")
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is LoginFragment }
        return host.childFragmentManager.fragments.single() as LoginFragment
    }

    @Test
    fun aWrongPasswordIsRefusedAndTheRightOneSignsInAndLeadsBackToTheLot() {
        val login = signInFromADeal()
        // Only an e-mail address goes on.
        login.binding.emailInput.setText("anna@example")
        // For this address the continue button turns disabled and the field shows the error below.
        Host.idleUntil { !login.binding.continueButton.isEnabled }
        assertEquals("Enter a valid e-mail address", login.binding.emailInput.error)
        login.binding.emailInput.setText("anna@example.com")
        Host.idleUntil { login.binding.continueButton.isEnabled }
        // The keyboard's done goes on as the buttons do.
        login.binding.emailInput.onEditorAction(EditorInfo.IME_ACTION_DONE)
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is PasswordFragment && "anna@example.com" in shown() }

        // The password field belongs to the password screen now shown, so it is looked up from the
        // activity.
        val password = main.findViewById<EditText>(R.id.password_input)!!
        password.setText("welk")
        find(main.window.decorView, "Sign in")!!.performClick()
        // "welk" has 4 characters, under the minimum of 6, so it is refused at once on the device
        // and no wait is needed.
        assertEquals("A password has at least 6 characters", password.error)
        password.setText("welkom12")
        find(main.window.decorView, "Sign in")!!.performClick()
        // "welkom12" passes the length check, but the back end refuses it, and that answer arrives
        // asynchronously.
        Host.idleUntil { password.error == "The e-mail address or password is not right" }
        assertEquals("The e-mail address or password is not right", password.error)
        // A refused sign-in writes no settings file.
        assertFalse(File(context.filesDir, "hammer_settings.json").exists())

        password.setText("welkom123")
        password.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // After signing in, the app returns to the lot page the buy button was tapped on.
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is AuctionDetailFragment }
        assertTrue(host.childFragmentManager.fragments.single() is AuctionDetailFragment)
        val stored = JSONObject(File(context.filesDir, "hammer_settings.json").readText())
        // The stored user is the one the back end returned for this address.
        assertEquals("Anna", stored.getJSONObject("user").getString("firstName"))
    }

    @Test
    fun aSocialAccountIsNotAvailableAndSaysSo() {
        signInFromADeal()
        find(main.window.decorView, "Continue with Apple")!!.performClick()
        Host.idleUntil { "Signing in with APPLE is not available" in shown() }
        assertTrue(shown().toString(), "Signing in with APPLE is not available" in shown())
    }

    @Test
    fun aLinkToRegisterOpensTheSignIn() {
        val link = Intent().putExtra("deeplink", Uri.parse("https://www.auctions.example/registreren"))
        // The third argument is the start intent, so `MainActivity` opens with the register link.
        main = LotPages.startMain(context, StubBackEnd.start(0).second, link)
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is LoginFragment }
        assertTrue(host.childFragmentManager.fragments.single() is LoginFragment)
    }
}
