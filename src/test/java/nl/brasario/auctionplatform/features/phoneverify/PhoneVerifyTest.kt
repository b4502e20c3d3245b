package nl.brasario.auctionplatform.features.phoneverify

import android.content.Context
import androidx.navigation.fragment.NavHostFragment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailFragment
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
 * A registered customer verifies the phone number with the code the back end sent by SMS before
 * bidding.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneVerifyTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun theSmsCodeVerifiesThePhoneNumberAndAWrongCodeIsRefused() {
        val url = StubBackEnd.start(0).second
        val connection = URL("$url/api/v1/auth/register").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use {
            it.write("""{"email":"kees@example.com","password":"geheim123","firstName":"Kees","lastName":"Visser","phoneNumber":"+31611122233","newsletter":false,"recaptchaToken":""}""".toByteArray())
        }
        val session = JSONObject(connection.inputStream.readBytes().decodeToString())
        File(context.filesDir, "hammer_settings.json").writeText("""{"user":${session.getJSONObject("user")},"tokenSessionId":"${session.getString("token")}"}""")
        fun sms() = JSONArray(URL("$url/api/v1/sms?to=%2B31611122233").readText())

        val main = LotPages.startMain(context, url)
        LotPages.tapLot(main, "Electric lawn mower")
        LotPages.tapOnPage(main, "Verify your phone number")
        val host = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is PhoneVerifyFragment && sms().length() == 1 }
        val code = sms().getString(0).takeLast(4)
        val screen = host.childFragmentManager.fragments.single().requireView()
        val input = screen.requireViewById<android.widget.EditText>(nl.brasario.auctionplatform.R.id.sms_input)

        input.setText(if (code == "0000") "1111" else "0000")
        Host.idleUntil { "This code is not right. Try again or ask for a new one." in Host.texts(screen) }
        assertEquals("", input.text.toString())

        input.setText(code)
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is AuctionDetailFragment }
        val stored = JSONObject(File(context.filesDir, "hammer_settings.json").readText()).getJSONObject("user")
        assertEquals("+31611122233", stored.getString("verifiedPhoneNumber"))
        Host.idleUntil { LotPages.find(main.window.decorView, "Bid") != null }
        assertTrue(LotPages.find(main.window.decorView, "Bid") != null)
    }
}
