/*
 * Tests the profile hub reached through a settings deep link, with one test per section, against a
 * StubBackEnd that each test instance starts and stopBackEnd destroys. open stores a signed-in
 * session in hammer_settings.json and starts MainActivity with a deep link whose fragment names
 * the section. It then waits until the hub shows its button. profile reads the customer's profile
 * from the back end with the session's token, so tests check what was actually saved and not only
 * what the screen shows. The session field links the two: open sets it and profile reads it.
 */
package nl.brasario.auctionplatform.features.profile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.brasario.components.ui.expandablesection.ExpandableSectionComponent
import java.io.File
import java.lang.ref.WeakReference
import java.net.URL
import java.util.Date
import java.util.concurrent.TimeUnit
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.main.MainActivity
import nl.brasario.auctionplatform.features.phoneverify.presentation.PhoneVerifyFragment
import nl.brasario.auctionplatform.features.profile.presentation.ProfileFragment
import nl.brasario.auctionplatform.features.profile.sections.contactinfo.presentation.ContactInfoPhoneNumberExistSheet
import nl.brasario.auctionplatform.features.profile.sections.personalinfo.presentation.PersonalInfoFragment
import nl.brasario.auctionplatform.features.splashscreen.presentation.RoutingActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The profile hub of a signed-in customer, opened by a settings link, and its sections.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so each test gets its own back end, which holds
     * only that test's changes.
     */
    private val backEnd = StubBackEnd.start(0)
    private val url = backEnd.second
    /**
     * Empty until open or a test sets it. profile calls getJSONObject and getString on it, which
     * throw JSONException while the key is missing.
     */
    private var session = JSONObject()

    @After
    fun stopBackEnd() {
        backEnd.first.destroy()
    }

    /**
     * Returns the connection so callers can check responseCode. The password test expects 200 for
     * the current password and 400 for a replaced one.
     */
    private fun login(password: String) =
        StubBackEnd.send("POST", "$url/api/v1/auth/login", """{"email":"anna@example.com","password":"$password"}""")

    /**
     * Signs in the session [signedIn] (Anna's unless given) and opens the link to the settings'
     * [section]; gives the hub once it shows the profile.
     */
    private fun open(section: String, signedIn: JSONObject = JSONObject(login("welkom123").inputStream.reader().readText())): Pair<MainActivity, ProfileFragment> {
        session = signedIn
        File(context.filesDir, "hammer_settings.json").writeText("""{"user":${session.getJSONObject("user")},"tokenSessionId":"${session.getString("token")}","useVavabidAccount":false}""")
        // The part after # picks the section: settings#password opens the password section, and
        // settings#nightmode opens the theme section.
        val main = LotPages.startMain(context, url, Intent().putExtra("deeplink", Uri.parse("https://www.auctions.example/settings#$section")))
        val host = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        val hub = { host.childFragmentManager.fragments.singleOrNull() as? ProfileFragment }
        // Waits for the hub's button. The guest test shows this button hidden without an account,
        // so open only suits signed-in sessions.
        Host.idleUntil { hub()?.view?.findViewById<Button>(R.id.button)?.isShown == true }
        return main to hub()!!
    }

    /**
     * The signed-in customer's profile as the stand-in has it.
     */
    private fun profile() = JSONObject(
        StubBackEnd.send("GET", "$url/api/v1/customers/${session.getJSONObject("user").getLong("id")}/profile", token = session.getString("token"))
            .inputStream.reader().readText(),
    )

    private fun ProfileFragment.section(id: Int) = requireView().requireViewById<ExpandableSectionComponent>(id)

    /**
     * Whether the section [id] shows its content; a section is open only once it is laid out.
     */
    private fun ProfileFragment.isOpen(id: Int) = section(id).let { it.isLaidOut && it.isExpanded() }

    @Test
    fun aSettingsLinkOpensItsSectionWhereTheNewPasswordReplacesTheOldOne() {
        val (main, hub) = open("password")
        Host.idleUntil { hub.isOpen(R.id.password) }
        assertTrue(hub.isOpen(R.id.password))
        assertFalse(hub.isOpen(R.id.nightMode))
        // Personal data stays enabled for a signed-in customer; the guest test checks the
        // opposite.
        assertTrue(hub.section(R.id.personalData).isEnabled)

        val view = hub.requireView()
        // The save button only shows once the fields hold input, so it is clicked only after the
        // wait.
        fun save(current: String, new: String) {
            view.requireViewById<EditText>(R.id.current_password).setText(current)
            view.requireViewById<EditText>(R.id.input_pwd).setText(new)
            Host.idleUntil { view.requireViewById<Button>(R.id.save_button).isShown }
            view.requireViewById<Button>(R.id.save_button).performClick()
        }
        val shown = { Host.texts(main.window.decorView) }

        // A new password that breaks the rules shows why and is not sent.
        save("welkom123", "zwak")
        Host.idleUntil { "This password does not meet the rules below" in shown() }
        assertTrue(shown().toString(), "This password does not meet the rules below" in shown())
        // The old password still signs in with 200, which shows the weak password was not sent.
        assertEquals(200, login("welkom123").responseCode)

        // A wrong current password is refused with the back end's reason, at the new password.
        save("geraden1", "Nieuw!2345")
        Host.idleUntil { "Your current password is not right" in shown() }
        assertTrue(shown().toString(), "Your current password is not right" in shown())

        save("welkom123", "Nieuw!2345")
        Host.idleUntil { "Your password has been changed" in shown() }
        assertEquals(200, login("Nieuw!2345").responseCode)
        // After the change the old password is refused with 400, so the back end replaced it and
        // did not add a second one.
        assertEquals(400, login("welkom123").responseCode)
        // The current-password field is cleared once the change succeeds.
        assertEquals("", view.requireViewById<EditText>(R.id.current_password).text.toString())
    }

    @Test
    fun missingPersonalDataIsAskedForCheckedAndSaved() {
        // A customer who signed in with a sign-in link has no names yet.
        StubBackEnd.send("POST", "$url/api/v1/auth/magic-link/request", """{"email":"nieuw@example.com"}""").responseCode
        // The sign-in token is the last path segment of the first mail's link; a link ending in
        // /abc gives abc.
        val link = JSONArray(URL("$url/api/v1/mailbox?to=nieuw@example.com").readText()).getString(0).substringAfterLast('/')
        session = JSONObject(StubBackEnd.send("POST", "$url/api/v1/auth/magic-link", """{"token":"$link"}""").inputStream.reader().readText())
        val (main, hub) = open("personal-data", session)
        Host.idleUntil { hub.isOpen(R.id.personalData) }
        val view = hub.requireView()
        // The section is a child fragment of the hub. onDateOfBirthChange on it is called directly
        // instead of going through a date picker.
        val section = hub.childFragmentManager.fragments.filterIsInstance<PersonalInfoFragment>().single()
        fun save(firstName: String) {
            view.requireViewById<EditText>(R.id.first_name).setText(firstName)
            Host.idleUntil { view.requireViewById<Button>(R.id.save_personal_info).isShown }
            view.requireViewById<Button>(R.id.save_personal_info).performClick()
        }
        val shown = { Host.texts(main.window.decorView) }

        // Each part that is missing or too short says so, and nothing is sent.
        view.requireViewById<EditText>(R.id.last_name).setText("Jansen")
        save("Jo")
        // No wait is needed: the local checks set their errors while the click is handled.
        assertEquals("A first name has at least 3 letters", view.requireViewById<EditText>(R.id.first_name).error)
        // Both missing choices show in one text, one per line.
        assertTrue(shown().toString(), "Choose your gender\nChoose your date of birth" in shown())

        // The back end's refusal of a field shows at that field.
        view.requireViewById<RadioButton>(R.id.gender_female).performClick()
        // Date(0) is simply a valid date of birth; its value is not checked afterwards.
        section.onDateOfBirthChange(Date(0))
        save("Johanna1")
        // This error comes from the back end's answer, which arrives asynchronously, so the test
        // waits for it.
        Host.idleUntil { view.requireViewById<EditText>(R.id.first_name).error != null }
        assertEquals("A name has no digits", view.requireViewById<EditText>(R.id.first_name).error)

        save("Johanna")
        Host.idleUntil { profile().optString("firstName") == "Johanna" }
        // The last name and the gender were saved together with the first name.
        assertEquals("Jansen FEMALE", profile().let { "${it.getString("lastName")} ${it.getString("gender")}" })
        // The save button hides once the data is saved, since nothing is left to save.
        Host.idleUntil { !view.requireViewById<Button>(R.id.save_personal_info).isShown }
        assertFalse(view.requireViewById<Button>(R.id.save_personal_info).isShown)
    }

    @Test
    fun eachContactFieldIsCheckedAsWhatItHoldsAndANumberOfAnotherAccountIsTakenAndVerified() {
        val registration = """{"email":"kees@example.com","password":"geheim123","firstName":"Kees","lastName":"Visser","phoneNumber":"+31611122233","newsletter":false,"recaptchaToken":""}"""
        // A second account is registered with the number that is then typed, so that number is
        // already taken.
        assertEquals(200, StubBackEnd.send("POST", "$url/api/v1/auth/register", registration).responseCode)
        val (main, hub) = open("contact-info")
        Host.idleUntil { hub.isOpen(R.id.contactInfo) }
        val view = hub.requireView()
        val email = view.requireViewById<EditText>(R.id.email)
        val phone = view.requireViewById<EditText>(R.id.phone_number)
        // The section starts filled from the signed-in profile.
        assertEquals("anna@example.com +31612345678", "${email.text} ${phone.text}")

        // Each field is checked as its text changes, so the errors are set without a save or a
        // wait.
        email.setText("anna@")
        phone.setText("0611122233")
        assertEquals("This is not an e-mail address", email.error)
        // A valid phone number keeps its error null while the e-mail field is wrong; each field is
        // judged on its own.
        assertEquals(null, phone.error)
        email.setText("anna@example.com")
        phone.setText("06111")
        assertEquals(null, email.error)
        assertEquals("This is not a phone number", phone.error)

        // Kees's number, typed as a Dutch number, is his until Anna says she takes it.
        phone.setText("0611122233")
        view.requireViewById<Button>(R.id.save_phone_number).performClick()
        val host = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        fun sheet() = host.childFragmentManager.fragments.filterIsInstance<ContactInfoPhoneNumberExistSheet>().singleOrNull()
        Host.idleUntil { sheet()?.isResumed == true }
        assertEquals("This phone number belongs to the account k***@example.com already.", sheet()!!.binding.message.text.toString())
        // While the sheet is open the profile still holds the old number.
        assertEquals("+31612345678", profile().getString("phoneNumber"))

        sheet()!!.binding.continueButton.performClick()
        // %2B is the encoded plus of the taken number.
        val sms = { JSONArray(URL("$url/api/v1/sms?to=%2B31611122233").readText()) }
        Host.idleUntil { host.childFragmentManager.fragments.lastOrNull() is PhoneVerifyFragment && sms().length() == 1 }
        // Types the first message's last four characters as the code, as the phone verification
        // tests do.
        host.childFragmentManager.fragments.last().requireView().requireViewById<EditText>(R.id.sms_input).setText(sms().getString(0).takeLast(4))
        Host.idleUntil { profile().optString("verifiedPhoneNumber") == "+31611122233" }
        // findViewById may give null while the section's view is being rebuilt, hence the safe
        // calls.
        Host.idleUntil { main.findViewById<EditText>(R.id.phone_number)?.text?.toString() == "+31611122233" }
        assertEquals("+31611122233", main.requireViewById<EditText>(R.id.phone_number).text.toString())
        // Once the number is saved and verified, the save button hides.
        assertFalse(main.requireViewById<Button>(R.id.save_phone_number).isShown)
    }

    @Test
    fun aPhoneChangeAfterSavedPersonalDataComesBackToTheNewNumber() {
        val (main, hub) = open("personal-data")
        Host.idleUntil { hub.isOpen(R.id.personalData) }
        val view = hub.requireView()
        view.requireViewById<EditText>(R.id.first_name).setText("Annabel")
        view.requireViewById<RadioButton>(R.id.gender_female).performClick()
        hub.childFragmentManager.fragments.filterIsInstance<PersonalInfoFragment>().single().onDateOfBirthChange(Date(0))
        view.requireViewById<Button>(R.id.save_personal_info).performClick()
        Host.idleUntil { profile().optString("firstName") == "Annabel" }

        // The section's view is rebuilt while the hub loads the profile again: the save is not
        // applied a second time.
        hub.section(R.id.contactInfo).requireViewById<android.view.View>(R.id.header_layout).performClick()
        // The phone field is looked up in the hub's view kept from before the section was opened,
        // so the test relies on that view still holding the field.
        view.requireViewById<EditText>(R.id.phone_number).setText("0611122299")
        view.requireViewById<Button>(R.id.save_phone_number).performClick()
        val host = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        val sms = { JSONArray(URL("$url/api/v1/sms?to=%2B31611122299").readText()) }
        Host.idleUntil { host.childFragmentManager.fragments.lastOrNull() is PhoneVerifyFragment && sms().length() == 1 }
        host.childFragmentManager.fragments.last().requireView().requireViewById<EditText>(R.id.sms_input).setText(sms().getString(0).takeLast(4))
        // The number shown must be the new one, which shows the earlier personal-data save did not
        // reload the old number over it.
        Host.idleUntil { main.findViewById<EditText>(R.id.phone_number)?.text?.toString() == "+31611122299" }
        assertEquals("+31611122299", main.requireViewById<EditText>(R.id.phone_number).text.toString())
    }

    @Test
    fun aDutchPostalCodeFillsInTheStreetAndCityAndTheAddressIsSavedWithNoPartMissing() {
        val (_, hub) = open("delivery-address")
        Host.idleUntil { hub.isOpen(R.id.deliveryAddress) }
        val view = hub.requireView()
        fun field(id: Int) = view.requireViewById<EditText>(id)
        // After setting the text, the main looper is advanced by 600 ms so that the delayed
        // look-up can run.
        fun typed(id: Int, text: String) {
            field(id).setText(text)
            // The look-up waits for a pause in the typing.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        }
        val save = view.requireViewById<Button>(R.id.save_address)
        // The country list loads asynchronously, so the test waits until it holds its three
        // entries before typing.
        Host.idleUntil { view.requireViewById<Spinner>(R.id.country).adapter?.count == 3 }

        // The postal code is set without idling; the look-up runs only after the house number is
        // typed and the looper is advanced.
        field(R.id.postal_code).setText("9999ZZ")
        typed(R.id.house_number, "12")
        Host.idleUntil { field(R.id.postal_code).error != null }
        assertEquals("No address is known at this postal code and house number", field(R.id.postal_code).error)

        // A postal code in lower case and with a space is accepted, and it is saved as typed, as
        // the last assertion shows.
        field(R.id.postal_code).setText("1012 ab")
        typed(R.id.house_number, "12a")
        Host.idleUntil { field(R.id.city).text.toString() == "Amsterdam" }
        assertEquals("Damrak", field(R.id.street).text.toString())

        // A part that is missing is refused by the back end, at its field.
        typed(R.id.street, "")
        // Typing must first make the save button visible and enabled, or the click would do
        // nothing.
        Host.idleUntil { save.isShown && save.isEnabled }
        save.performClick()
        Host.idleUntil { field(R.id.street).error != null }
        assertEquals("This is needed for the delivery", field(R.id.street).error)

        typed(R.id.street, "Damrak")
        save.performClick()
        Host.idleUntil { profile().has("address") }
        val address = profile().getJSONObject("address")
        // Joins the saved address into one line, e.g. street Damrak and number 12a give Damrak
        // 12a, 1012 ab Amsterdam NL, with the country taken as its code.
        assertEquals("Damrak 12a, 1012 ab Amsterdam NL", address.run { "${getString("street")} ${getString("houseNumber")}, ${getString("postalCode")} ${getString("city")} ${getJSONObject("country").getString("code")}" })
        // After a save that succeeds, the button hides again.
        Host.idleUntil { !save.isShown }
        assertFalse(save.isShown)
    }

    @Test
    fun theNewsletterSwitchIsKeptOnTheBackEnd() {
        val (main, hub) = open("newsletters")
        Host.idleUntil { hub.isOpen(R.id.newsletters) }
        val toggle = main.requireViewById<SwitchCompat>(R.id.newsletter_toggle)
        // A new account starts with the newsletter off.
        assertFalse(toggle.isChecked)
        toggle.performClick()
        Host.idleUntil { profile().optJSONObject("newsletterSubscriptions")?.optBoolean("newsletter") == true }
        assertTrue(profile().getJSONObject("newsletterSubscriptions").getBoolean("newsletter"))
        // The switch stays on after the back end has stored the change.
        assertTrue(toggle.isChecked)
    }

    @Test
    fun aNotificationSwitchIsKeptOnTheBackEndAndShowsOnTheNextVisit() {
        val (main, hub) = open("notifications")
        Host.idleUntil { hub.isOpen(R.id.notifications) }
        val toggle = { main.requireViewById<SwitchCompat>(R.id.your_auctions_toggle) }
        assertFalse(toggle().isChecked)
        toggle().performClick()
        val subscriptions = { profile().getJSONObject("pushNotificationSubscriptions") }
        Host.idleUntil { subscriptions().optBoolean("yourAuctions") }
        // Only the changed key is sent; the other subscriptions are missing, not false.
        assertEquals("""{"yourAuctions":true}""", subscriptions().toString())

        // Leaving the hub drops what it loaded; the next visit loads the profile again.
        val navController = (main.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController
        navController.popBackStack()
        // deeplinkFragmentSection carries the same section key that the link's fragment carries in
        // open.
        navController.navigate(R.id.profileGraph, bundleOf("deeplinkFragmentSection" to "notifications"))
        Host.idleUntil { main.findViewById<SwitchCompat>(R.id.your_auctions_toggle)?.isChecked == true }
        assertTrue(main.requireViewById<SwitchCompat>(R.id.your_auctions_toggle).isChecked)
        // Only the switch that was tapped comes back on; the all switch stays off.
        assertFalse(main.requireViewById<SwitchCompat>(R.id.all_toggle).isChecked)
    }

    @Test
    fun aGuestHasTheSectionsThatNeedAnAccountOffAndNoPushSettingKept() {
        // Starts without open, so no session is stored by this test and the hub is shown to a
        // guest.
        val main = LotPages.startMain(context, url, Intent().putExtra("deeplink", Uri.parse("https://www.auctions.example/settings#notifications")))
        val host = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        Host.idleUntil { (host.childFragmentManager.fragments.singleOrNull() as? ProfileFragment)?.isOpen(R.id.notifications) == true }
        val hub = host.childFragmentManager.fragments.single() as ProfileFragment
        assertFalse(hub.section(R.id.personalData).isEnabled)
        // Without an account the hub's button stays hidden, which is the button open waits for.
        assertFalse(hub.requireView().requireViewById<Button>(R.id.button).isShown)
        // A section detached and attached again keeps its state.
        val notifications = hub.section(R.id.notifications)
        val parent = notifications.parent as ViewGroup
        val at = parent.indexOfChild(notifications)
        // Removes the section and adds it back at the same index, so the rest of the layout keeps
        // its order.
        parent.removeViewAt(at)
        parent.addView(notifications, at)
        assertTrue(notifications.isExpanded())
        // Back on the hub, its new view has them off too.
        host.navController.navigate(R.id.bids)
        Host.idleUntil { hub.view == null }
        host.navController.popBackStack()
        Host.idleUntil { hub.view != null }
        // The view built after popBackStack applies the guest rule again.
        assertFalse(hub.section(R.id.personalData).isEnabled)

        main.requireViewById<SwitchCompat>(R.id.your_auctions_toggle).performClick()
        // A guest's push setting is refused, and the app shows its general error.
        Host.idleUntil { "Something went wrong. Please try again." in Host.texts(main.window.decorView) }
        assertTrue(Host.texts(main.window.decorView).toString(), "Something went wrong. Please try again." in Host.texts(main.window.decorView))
    }

    @Test
    fun theDarkThemeIsKeptAndUsedFromTheNextStartOn() {
        val (main, hub) = open("nightmode")
        Host.idleUntil { hub.isOpen(R.id.nightMode) }
        // Activities that earlier tests in this JVM left open are AppCompat's still; the switch
        // would recreate them too.
        AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .let { (it.get(null) as MutableCollection<*>).removeAll { ref -> (ref as WeakReference<*>).get() !== main.delegate } }
        // Only main's delegate is left registered, so the switch recreates only this activity.
        main.requireViewById<Button>(R.id.dark_theme_button).performClick()
        Host.idleUntil { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // The next start (the splash) sets the kept mode again.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        Host.installWebView()
        // RoutingActivity is the start screen; setting it up must restore the stored night mode.
        Robolectric.buildActivity(RoutingActivity::class.java).setup()
        Host.idleUntil { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The default night mode is static and lasts across the JVM, so it is reset here for later
        // tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }
}
