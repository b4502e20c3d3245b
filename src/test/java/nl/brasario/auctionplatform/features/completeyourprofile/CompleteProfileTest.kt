package nl.brasario.auctionplatform.features.completeyourprofile

import android.content.Context
import androidx.navigation.fragment.NavHostFragment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.completeyourprofile.presentation.CompleteProfileSheet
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
     * Sends [body] (none for a GET) to [url] in the signed-in session, if any.
     */
    private fun send(method: String, url: String, body: String? = null): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("Authorization", "Bearer $token")
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        return connection.inputStream.readBytes().decodeToString()
    }

    /**
     * Signs in on the stand-in at [url] a new customer of [email] whose profile has [phoneNumber]
     * but no name, as a sign-in link signs in; gives the customer's id.
     */
    private fun signInWithoutName(url: String, email: String, phoneNumber: String): Long {
        send("POST", "$url/api/v1/auth/magic-link/request", """{"email":"$email"}""")
        val link = JSONArray(URL("$url/api/v1/mailbox?to=$email").readText()).getString(0).substringAfterLast('/')
        val session = JSONObject(send("POST", "$url/api/v1/auth/magic-link", """{"token":"$link"}"""))
        val id = session.getJSONObject("user").getLong("id")
        token = session.getString("token")
        val user = send("PUT", "$url/api/v1/customers/$id/phone", """{"phoneNumber":"$phoneNumber","override":true}""")
        File(context.filesDir, "hammer_settings.json").writeText("""{"user":$user,"tokenSessionId":"$token"}""")
        return id
    }

    @Test
    fun aMissingNameIsSavedFromTheBiddingBlockAndARefusedNameShowsWhy() {
        val url = StubBackEnd.start(0).second
        val id = signInWithoutName(url, "piet@example.com", "+31687654321")
        val main = LotPages.startMain(context, url)
        LotPages.tapLot(main, "Electric lawn mower")
        LotPages.tapOnPage(main, "Complete your profile")
        val host = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        fun sheet() = host.childFragmentManager.fragments.filterIsInstance<CompleteProfileSheet>().singleOrNull()
        Host.idleUntil { sheet()?.binding?.btnSaveChanges?.isShown == true }
        val binding = sheet()!!.binding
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
}
