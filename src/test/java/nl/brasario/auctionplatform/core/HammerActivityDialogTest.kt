/*
 * Checks that a dialog description posted as an Event on the main activity's dialogController
 * reaches the screen as an AlertDialog, with its first button as the positive one and its second
 * as the negative one. The test sets the controller's events value, lets the main looper run so
 * the dialog is shown, clicks the negative button, and then checks that only that button's
 * callback ran and that the cancel listener did not.
 */
package nl.brasario.auctionplatform.core

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.dialogs.ButtonData
import app.dialogs.HammerDialogData
import event.Event
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import text.DialogPlainText
import text.DialogTextResource

@RunWith(RobolectricTestRunner::class)
class HammerActivityDialogTest {
    @Test
    fun aDialogSentThroughTheControllerShowsEachOfItsButtons() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val clicked = mutableListOf<String>()
        var cancelled = false
        activity.dialogController.events.value = Event(
            HammerDialogData(
                title = DialogTextResource(R.string.load_failed),
                message = DialogPlainText("Leave the lot?"),
                buttons = listOf(
                    ButtonData(DialogTextResource(R.string.retry)) { clicked += "stay" },
                    ButtonData(DialogTextResource(R.string.dismiss)) { clicked += "leave" },
                ),
                isCancelable = true,
                cancelListener = { cancelled = true },
            )
        )
        // Setting the event only queues work on the main looper; idling it lets the dialog be
        // built and shown before ShadowDialog is asked for it.
        ShadowLooper.idleMainLooper()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        val positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        val negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        // These are the resolved texts of R.string.retry and R.string.dismiss, so the expectations
        // follow the app's English string resources.
        assertEquals("Try again", positive.text.toString())
        assertEquals("Hide", negative.text.toString())
        negative.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("leave"), clicked)
        // A button click must not count as a cancel, even though the dialog is cancelable.
        assertFalse(cancelled)
    }
}
