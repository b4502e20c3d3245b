/*
 * Tests registration reached by buying a lot as a guest. fillTheForm starts the app against a new
 * back end, opens auction 1010, taps its buy button, enters a new address at the sign-in and fills
 * the registration form until its register button is enabled. The first test registers, then
 * checks the user saved in the settings file and the return to the lot page. The second uses a
 * phone number the back end holds for another account, and checks the sheet, the refusal dialog
 * and that no settings file is written. main is lateinit and set by fillTheForm, so host works
 * only after that call.
 */
package nl.brasario.auctionplatform.features.registration

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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
import nl.brasario.auctionplatform.features.login.presentation.LoginFragment
import nl.brasario.auctionplatform.features.main.MainActivity
import nl.brasario.auctionplatform.features.registration.phonenumberexist.RegistrationPhoneNumberExistSheet
import nl.brasario.auctionplatform.features.registration.presentation.RegistrationFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * A new e-mail address at the sign-in leads to the registration form, which makes the account.
 */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Set by fillTheForm; reading it or host before then throws.
     */
    private lateinit var main: MainActivity

    /**
     * A getter, so each read looks up the navigation host of the activity currently in main.
     */
    private val host get() = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment

    /**
     * A guest buys the deal City trip Rome, enters the new address [email] at the sign-in and fills
     * the registration form with [phone]; gives the form.
     */
    private fun fillTheForm(email: String, phone: String): RegistrationFragment {
        // Each call starts its own back end and activity, so the two tests share no state.
        main = LotPages.startMain(context, StubBackEnd.start(0).second)
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is HomeFragment }
        host.navController.navigate(ShowAuction(AuctionDetailParameter.Auction("1010")))
        LotPages.tapOnPage(main, "Buy now for €68.00")
        // Buying as a guest leads to the sign-in screen, where the address is typed.
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is LoginFragment }
        (host.childFragmentManager.fragments.single() as LoginFragment).binding.emailInput.setText(email)
        // The click waits until Continue becomes enabled after the address is typed.
        Host.idleUntil { find(main.window.decorView, "Continue")?.isEnabled == true }
        find(main.window.decorView, "Continue")!!.performClick()
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is RegistrationFragment }
        val form = host.childFragmentManager.fragments.single() as RegistrationFragment
        // Waits until the country selector shows NL, so the phone number is read with that
        // country's code: 0612345679 is saved as +31612345679.
        Host.idleUntil { form.binding.tvPhoneExtensionSelector.text == "NL" }
        form.binding.etName.setText("Piet")
        form.binding.etLastName.setText("Jansen")
        form.binding.etPhoneNumber.setText(phone)
        val password = form.binding.passwordInput.findViewById<EditText>(R.id.input_pwd)!!
        password.setText("geheim12")
        // A password without an upper-case letter and a symbol does not do.
        Host.idleUntil { form.binding.passwordInput.binding.inputLayoutPwd.error != null }
        assertEquals("This password does not meet the rules below", form.binding.passwordInput.binding.inputLayoutPwd.error)
        assertTrue(!form.binding.registerButton.isEnabled)
        // This password has an upper-case letter and a symbol, so the error clears and register
        // becomes enabled.
        password.setText("Geheim!23")
        Host.idleUntil { form.binding.registerButton.isEnabled }
        return form
    }

    @Test
    fun aNewAccountIsMadeAndSignedInAndLeadsBackToTheLot() {
        fillTheForm("piet@example.com", "0612345679").binding.registerButton.performClick()
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is AuctionDetailFragment }
        assertTrue(host.childFragmentManager.fragments.single() is AuctionDetailFragment)
        // A successful registration signs the user in, which writes the user into this settings
        // file.
        val user = JSONObject(File(context.filesDir, "hammer_settings.json").readText()).getJSONObject("user")
        assertEquals("Piet", user.getString("firstName"))
        assertEquals("+31612345679", user.getString("phoneNumber"))
    }

    @Test
    fun aPhoneNumberOfAnotherAccountShowsItsSheetAndTheBackEndRefusesIt() {
        // This number belongs to another account at the back end, so register shows the
        // phone-number sheet instead of finishing.
        fillTheForm("piet@example.com", "0612345678").binding.registerButton.performClick()
        fun sheet() = host.childFragmentManager.fragments.filterIsInstance<RegistrationPhoneNumberExistSheet>().singleOrNull()?.view
        Host.idleUntil { sheet()?.let { "This phone number belongs to the account a***@example.com already." in Host.texts(it) } == true }
        assertTrue("This phone number belongs to the account a***@example.com already." in Host.texts(sheet()!!))

        // Going on regardless sends the registration; the back end refuses it, and the app shows
        // that reason in an AlertDialog.
        find(sheet()!!, "Create the account anyway")!!.performClick()
        Host.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val refusal = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("This phone number belongs to another account", refusal.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // No settings file means the refused registration left the user signed out.
        assertTrue(!File(context.filesDir, "hammer_settings.json").exists())
    }
}
