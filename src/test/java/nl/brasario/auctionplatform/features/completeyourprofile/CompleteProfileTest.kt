package nl.brasario.auctionplatform.features.completeyourprofile

import android.content.Context
import androidx.navigation.fragment.NavHostFragment
import java.io.File
import java.net.URL
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.completeyourprofile.presentation.CompleteProfilePhoneNumberExistSheet
import nl.brasario.auctionplatform.features.completeyourprofile.presentation.CompleteProfileSheet
import nl.brasario.auctionplatform.features.main.MainActivity
import nl.brasario.auctionplatform.features.phoneverify.presentation.PhoneVerifyFragment
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A signed-in customer whose profile lacks a part completes it from a lot's bidding block.
 */
@RunWith(RobolectricTestRunner::class)
class CompleteProfileTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private var token = ""

    /**
     * Sends [body] (none for a GET) to [url] in the signed-in session, if any; gives the answer.
     */
    private fun send(method: String, url: String, body: String? = null) =
        StubBackEnd.send(method, url, body, token).inputStream.reader().readText()

    /**
     * Signs in on the stand-in at [url] a new customer of [email] whose profile has what [change]
     * gives it, as a sign-in link signs in; gives the customer's id.
     */
    private fun signIn(url: String, email: String, change: (Long) -> String): Long {
        send("POST", "$url/api/v1/auth/magic-link/request", """{"email":"$email"}""")
        val link = JSONArray(URL("$url/api/v1/mailbox?to=$email").readText()).getString(0).substringAfterLast('/')
        val session = JSONObject(send("POST", "$url/api/v1/auth/magic-link", """{"token":"$link"}"""))
        val id = session.getJSONObject("user").getLong("id")
        token = session.getString("token")
        val user = change(id)
        File(context.filesDir, "hammer_settings.json").writeText("""{"user":$user,"tokenSessionId":"$token"}""")
        return id
    }

    private lateinit var main: MainActivity
    private val host get() = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment

    private fun sheet() = host.childFragmentManager.fragments.filterIsInstance<CompleteProfileSheet>().singleOrNull()

    /**
     * Opens a lot from home on the stand-in at [url] and taps the bidding block's "Complete your
     * profile"; gives the sheet that opens.
     */
    private fun openSheet(url: String): CompleteProfileSheet {
        main = LotPages.startMain(context, url)
        LotPages.tapLot(main, "Electric lawn mower")
        LotPages.tapOnPage(main, "Complete your profile")
        Host.idleUntil { sheet()?.binding?.btnSaveChanges?.isShown == true }
        return sheet()!!
    }

    @Test
    fun aMissingNameIsSavedFromTheBiddingBlockAndARefusedNameShowsWhy() {
        val url = StubBackEnd.start(0).second
        val id = signIn(url, "piet@example.com") { send("PUT", "$url/api/v1/customers/$it/phone", """{"phoneNumber":"+31687654321","override":true}""") }
        val binding = openSheet(url).binding
        assertTrue(binding.groupName.isShown && !binding.groupPhone.isShown)

        binding.etFirstName.setText("Pi3t")
        binding.etLastName.setText("Jansen")
        binding.btnSaveChanges.performClick()
        Host.idleUntil { binding.etFirstName.error != null }
        assertEquals("A name has no digits", binding.etFirstName.error.toString())

        binding.etFirstName.setText("Piet")
        binding.btnSaveChanges.performClick()
        Host.idleUntil { sheet() == null }
        val profile = JSONObject(send("GET", "$url/api/v1/customers/$id/profile"))
        assertEquals("Piet Jansen", profile.getString("firstName") + " " + profile.getString("lastName"))
        // The bidding block goes on to the phone number's verification.
        Host.idleUntil { LotPages.find(main.window.decorView, "Verify your phone number") != null }
    }

    @Test
    fun aMissingPhoneNumberOfAnotherAccountIsTakenWhenTheUserSaysSoAndGoesOnToItsVerification() {
        val url = StubBackEnd.start(0).second
        signIn(url, "joop@example.com") { send("PUT", "$url/api/v1/customers/$it/personal-info", """{"firstName":"Joop","lastName":"Smit"}""") }
        val binding = openSheet(url).binding
        assertTrue(!binding.groupName.isShown && binding.groupPhone.isShown)

        // Anna's number, typed as a Dutch number.
        binding.etPhoneNumber.setText("0612345678")
        binding.btnSaveChanges.performClick()
        fun exists() = host.childFragmentManager.fragments.filterIsInstance<CompleteProfilePhoneNumberExistSheet>().singleOrNull()
        Host.idleUntil { exists()?.isResumed == true }
        assertEquals("This phone number belongs to the account a***@example.com already.", exists()!!.binding.message.text.toString())

        exists()!!.binding.continueButton.performClick()
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is PhoneVerifyFragment }
        assertEquals(1, JSONArray(URL("$url/api/v1/sms?to=%2B31612345678").readText()).length())
    }
}
