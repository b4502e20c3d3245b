/*
 * Starts MainActivity on the stub back end, then opens the accountDeleted destination once for
 * each of two buttons. Each round passes the email as an argument, waits for the sheet's dialog,
 * checks that the message names the address, clicks the button and waits until the sheet has left
 * the nav host.
 */
package nl.brasario.auctionplatform.features.deleteaccount

import android.content.Context
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.deleteaccount.presentation.AccountDeletedSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The sheet that tells an account was deleted, opened by its destination; each button closes it.
 */
@RunWith(RobolectricTestRunner::class)
class AccountDeletedSheetTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun theSheetNamesTheAddressAndEachButtonClosesIt() {
        val main = LotPages.startMain(context, StubBackEnd.start(0).second)
        val host = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        Host.idleUntil { host.childFragmentManager.fragments.isNotEmpty() }
        // A lambda rather than a value, because each navigation creates a new sheet.
        val sheet = { host.childFragmentManager.fragments.filterIsInstance<AccountDeletedSheet>().singleOrNull() }

        for (button in listOf(R.id.ok_button, R.id.close_button)) {
            // The second round can open the sheet again only because the first round waited for it
            // to close.
            host.navController.navigate(R.id.accountDeleted, bundleOf("email" to "anna@example.com"))
            Host.idleUntil { sheet()?.dialog?.isShowing == true }
            // The sheet's content lives in its dialog's window, not under the main window, so
            // texts and buttons are read there.
            val view = sheet()!!.requireDialog().window!!.decorView
            assertTrue(Host.texts(view).toString(), "The account of anna@example.com has been deleted." in Host.texts(view))
            view.requireViewById<Button>(button).performClick()
            // The wait proves that the clicked button dismissed the sheet.
            Host.idleUntil { sheet() == null }
            assertEquals(null, sheet())
        }
    }
}
