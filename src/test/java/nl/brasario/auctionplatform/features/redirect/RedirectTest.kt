/*
 * Tests the redirect dialog, reached through the navigation graph with a destinationUrl argument.
 * It checks the dialog's text, a progress bar that fills from 0 to 100 as the main looper's clock
 * advances, and the ACTION_VIEW intent the dialog starts. That intent is checked both after the
 * countdown and after a tap on the open button. openDialog drives the navigation and returns the
 * activity with the dialog, and openedUrl reads the intent Robolectric recorded.
 */
package nl.brasario.auctionplatform.features.redirect

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.progressindicator.LinearProgressIndicator
import java.util.concurrent.TimeUnit
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.main.MainActivity
import nl.brasario.auctionplatform.features.redirect.presentation.RedirectDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The redirect dialog: it counts down and then opens its web address outside the app.
 */
@RunWith(RobolectricTestRunner::class)
class RedirectTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val url = "https://partner.example/offer"

    /**
     * Waits until the dialog is attached and has a view, as navigation commits it asynchronously;
     * single() then fails if more than one redirect dialog is present.
     */
    private fun openDialog(): Pair<MainActivity, RedirectDialog> {
        val main = LotPages.startMain(context)
        val host = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        host.navController.navigate(R.id.redirect, bundleOf("destinationUrl" to url))
        Host.idleUntil { host.childFragmentManager.fragments.any { it is RedirectDialog && it.view != null } }
        return main to host.childFragmentManager.fragments.filterIsInstance<RedirectDialog>().single()
    }

    /**
     * nextStartedActivity takes the recorded intent off the queue, so a second call gives the next
     * one or null; an intent with another action gives null.
     */
    private fun MainActivity.openedUrl(): String? =
        shadowOf(this).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString

    @Test
    fun theDialogCountsDownAndThenOpensItsAddress() {
        val (main, dialog) = openDialog()
        val view = dialog.requireView()
        assertTrue(Host.texts(view).toString(), "You are going to $url" in Host.texts(view))

        val progress = view.requireViewById<LinearProgressIndicator>(R.id.progress_indicator)
        assertEquals(0, progress.progress)
        // peek leaves the queue untouched, so this check does not use up an intent that openedUrl
        // reads later.
        assertNull(shadowOf(main).peekNextStartedActivity())

        // Advances the main looper's clock by six seconds, so the countdown runs to its end
        // without real waiting.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertEquals(100, progress.progress)
        assertEquals(url, main.openedUrl())
        // Either state passes, since the dismissal may still be under way when this runs.
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }

    @Test
    fun openNowOpensTheAddressAtOnce() {
        val (main, dialog) = openDialog()
        dialog.requireView().requireViewById<View>(R.id.open_browser).performClick()
        // Runs the work the click posted, so the started intent is recorded before it is read.
        ShadowLooper.idleMainLooper()
        assertEquals(url, main.openedUrl())
    }
}
