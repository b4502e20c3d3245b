/*
 * Tests a password reset link from start to end. The back end is asked for a reset, and the link
 * it mails is read from the mailbox endpoint and given to the main activity as a deeplink extra.
 * The nested save waits for the reset screen and submits a password. The test then checks three
 * things: the sign-in screen is filled with the address, only the new password logs in, and
 * reusing the link's token is refused and leaves the password unchanged.
 */
package nl.brasario.auctionplatform.features.resetpassword

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import java.net.URL
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.login.presentation.LoginFragment
import nl.brasario.auctionplatform.features.resetpassword.presentation.ResetPasswordFragment
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A link from the back end's e-mail to choose a new password.
 */
@RunWith(RobolectricTestRunner::class)
class ResetPasswordTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun aResetLinkSetsTheNewPasswordOnceAndLeadsOnToTheSignIn() {
        val url = StubBackEnd.start(0).second
        // A 200 confirms the reset was requested before the mailbox is read.
        assertEquals(200, StubBackEnd.send("POST", "$url/api/v1/auth/password-reset/request", """{"email":"anna@example.com"}""").responseCode)
        // The first entry mailed to the address is the reset link.
        val link = JSONArray(URL("$url/api/v1/mailbox?to=anna@example.com").readText()).getString(0)
        val main = LotPages.startMain(context, url, Intent().putExtra("deeplink", Uri.parse(link)))
        val host = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        fun save(password: String) {
            // Waits until the reset screen is the host's only fragment, so it serves both the
            // deeplink opening and the later navigation.
            Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is ResetPasswordFragment }
            val view = host.childFragmentManager.fragments.single().requireView()
            view.requireViewById<EditText>(R.id.reset_password_input).setText(password)
            view.requireViewById<Button>(R.id.reset_password_save).performClick()
        }

        save("nieuw12345")
        // Waits for the sign-in screen's address field to be filled, not just for the screen to
        // appear, so the assertion sees the text.
        Host.idleUntil { (host.childFragmentManager.fragments.singleOrNull() as? LoginFragment)?.binding?.emailInput?.text?.isNotEmpty() == true }
        assertEquals("anna@example.com", (host.childFragmentManager.fragments.single() as LoginFragment).binding.emailInput.text.toString())
        // Logs in directly at the back end and gives only the response code.
        val login = { password: String -> StubBackEnd.send("POST", "$url/api/v1/auth/login", """{"email":"anna@example.com","password":"$password"}""").responseCode }
        assertEquals(200, login("nieuw12345"))
        // Another password is refused with 400, so only the new one is valid.
        assertEquals(400, login("welkom123"))

        // The same link a second time is refused with the back end's reason.
        host.navController.navigate(R.id.resetPassword, bundleOf("token" to link.substringAfterLast('/')))
        save("nogmaals123")
        val shown = { Host.texts(main.window.decorView) }
        Host.idleUntil { "This link to reset your password is no longer valid" in shown() }
        assertTrue(shown().toString(), "This link to reset your password is no longer valid" in shown())
        // The refused second reset left the first new password in place.
        assertEquals(200, login("nieuw12345"))
    }
}
