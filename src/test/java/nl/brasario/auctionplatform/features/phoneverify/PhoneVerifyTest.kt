/*
 * Tests phone verification by SMS code against a StubBackEnd that keeps each message it sends,
 * which sms reads back. verifyFromALot registers a new account and writes its user and token into
 * hammer_settings.json. It then starts the app and opens the verification screen from a lot's
 * page. typeCode enters the last code sent and reads the verified number back from that same
 * settings file. verifyFromALot has to run first in each test, because it sets the lateinit url
 * and main that host, sms and typeCode use.
 */
package nl.brasario.auctionplatform.features.phoneverify

import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import java.io.File
import java.net.URL
import java.net.URLEncoder
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailFragment
import nl.brasario.auctionplatform.features.main.MainActivity
import nl.brasario.auctionplatform.features.phoneverify.changephonenumber.ChangePhoneNumberExistSheet
import nl.brasario.auctionplatform.features.phoneverify.changephonenumber.ChangePhoneNumberFragment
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

    private lateinit var url: String
    private lateinit var main: MainActivity
    /**
     * A getter, so the nav host is looked up anew on each use and only after main has been set.
     */
    private val host get() = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment

    /**
     * The number is URL-encoded so its leading plus reaches the back end as %2B; left raw, a plus
     * in a query string is read as a space. The result is a JSON array of the message texts sent
     * to that number.
     */
    private fun sms(phoneNumber: String) = JSONArray(URL("$url/api/v1/sms?to=" + URLEncoder.encode(phoneNumber, "UTF-8")).readText())

    /**
     * Registers a customer with the phone number +31611122233 on a stand-in of its own, and taps the
     * bidding block's button to verify the number; gives the verification's screen once its code is
     * sent.
     */
    private fun verifyFromALot(): View {
        url = StubBackEnd.start(0).second
        val registration = """{"email":"kees@example.com","password":"geheim123","firstName":"Kees","lastName":"Visser","phoneNumber":"+31611122233","newsletter":false,"recaptchaToken":""}"""
        val session = JSONObject(StubBackEnd.send("POST", "$url/api/v1/auth/register", registration).inputStream.reader().readText())
        // Written before startMain so the app starts with this account signed in, with the user
        // object and token taken from the register response.
        File(context.filesDir, "hammer_settings.json").writeText("""{"user":${session.getJSONObject("user")},"tokenSessionId":"${session.getString("token")}"}""")
        main = LotPages.startMain(context, url)
        LotPages.tapLot(main, "Electric lawn mower")
        LotPages.tapOnPage(main, "Verify your phone number")
        // Waits for both the screen and exactly one message, so callers can read the code at index
        // 0. A second send would make the length 2 and keep this wait from ending.
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is PhoneVerifyFragment && sms("+31611122233").length() == 1 }
        return host.childFragmentManager.fragments.single().requireView()
    }

    /**
     * Types the code last sent to [phoneNumber] on the verification's [screen]; gives the number
     * the app then keeps as verified, once back on the lot.
     */
    private fun typeCode(screen: View, phoneNumber: String): String {
        val messages = sms(phoneNumber)
        // The code is the message's last four characters; a message ending in 4821 types 4821.
        // Only the text is set and no button is clicked, so the code is submitted on input.
        screen.requireViewById<EditText>(R.id.sms_input).setText(messages.getString(messages.length() - 1).takeLast(4))
        // After the code is accepted, the lot's page is again the host's single child.
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is AuctionDetailFragment }
        // Reads verifiedPhoneNumber from the user object the app stored in the settings file after
        // the code was accepted.
        return JSONObject(File(context.filesDir, "hammer_settings.json").readText()).getJSONObject("user").getString("verifiedPhoneNumber")
    }

    @Test
    fun theSmsCodeVerifiesThePhoneNumberAndAWrongCodeIsRefused() {
        val screen = verifyFromALot()
        val input = screen.requireViewById<EditText>(R.id.sms_input)
        val code = sms("+31611122233").getString(0).takeLast(4)

        // Chooses a code that is sure to be wrong: 1111 when the real code is 0000, and 0000
        // otherwise.
        input.setText(if (code == "0000") "1111" else "0000")
        Host.idleUntil { "This code is not right. Try again or ask for a new one." in Host.texts(screen) }
        // After a refusal the input is cleared, so the right code can be typed next without
        // deleting anything.
        assertEquals("", input.text.toString())

        assertEquals("+31611122233", typeCode(screen, "+31611122233"))
        // The Bid button appears on the lot only once the number is verified.
        Host.idleUntil { LotPages.find(main.window.decorView, "Bid") != null }
        assertTrue(LotPages.find(main.window.decorView, "Bid") != null)
    }

    @Test
    fun aNewNumberThatAnotherAccountHasIsTakenOnlyWhenTheUserSaysSoAndIsThenVerified() {
        // The subtitle's single ClickableSpan opens the screen to change the number. Calling
        // onClick directly avoids working out where the link sits on screen.
        val subtitle = verifyFromALot().requireViewById<TextView>(R.id.subtitle)
        (subtitle.text as Spanned).getSpans(0, subtitle.text.length, ClickableSpan::class.java).single().onClick(subtitle)
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is ChangePhoneNumberFragment }
        val change = host.childFragmentManager.fragments.single().requireView()
        // Anna's number, typed as a Dutch number.
        change.requireViewById<EditText>(R.id.et_phone_number).setText("0612345678")
        change.requireViewById<View>(R.id.btn_save_changes).performClick()
        // A local function, so each call finds the sheet that is current at that moment, or null
        // before it is added.
        fun sheet() = host.childFragmentManager.fragments.filterIsInstance<ChangePhoneNumberExistSheet>().singleOrNull()
        // isResumed is used so the sheet's binding exists before its message is read.
        Host.idleUntil { sheet()?.isResumed == true }
        // The message shows the other account's e-mail masked.
        assertEquals("This phone number belongs to the account a***@example.com already.", sheet()!!.binding.message.text.toString())

        // Continue takes the number over, so the back end sends a new code to it in international
        // form, +31612345678, although the 06 form was typed.
        sheet()!!.binding.continueButton.performClick()
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is PhoneVerifyFragment && sms("+31612345678").length() == 1 }
        // Ends in the same way as the first test: the verification screen is the host's single
        // child again and the new number is saved as verified.
        assertEquals("+31612345678", typeCode(host.childFragmentManager.fragments.single().requireView(), "+31612345678"))
    }
}
