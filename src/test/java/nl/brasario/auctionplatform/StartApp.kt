/*
 * Runs the app's start-up as a new user under Robolectric. Each pass waits on the current activity
 * and switches to any activity it started. Otherwise it prints the texts of the showing dialog or
 * screen and taps the account-choice or accept-all button. The first screen with neither button
 * ends the loop and is saved as a PNG.
 */
package nl.brasario.auctionplatform

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app the way its host does, as a new user: the launcher activity of the manifest, then
 * each screen it opens. It prints what each screen shows and saves a PNG of the last one. Run it
 * with `mvn -q test -Dtest=StartApp` (README); `app.endpoint` points the app at a back end.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val context: Context = RuntimeEnvironment.getApplication()
        StubBackEnd.use(context)
        println("Back end: ${StubBackEnd.url}")
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        Host.installWebView()
        var activity: Activity = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup().get()
        var screen: View
        while (true) {
            val current = activity
            // Waits up to 5 seconds for the activity to finish or show a dialog; if neither
            // happens, the pass goes on anyway.
            Host.idleUntil(5) { current.isFinishing || (current as? FragmentActivity)?.openDialog() != null }
            val next = shadowOf(activity).nextStartedActivity
            if (next != null) {
                // The started activity is built and set up, then replaces the current one for the
                // next pass.
                activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
                continue
            }
            val dialog = (activity as? FragmentActivity)?.openDialog()
            // A showing dialog is captured ahead of the activity behind it.
            screen = dialog?.dialog?.window?.decorView ?: activity.window.decorView
            show(activity.javaClass.simpleName + (dialog?.let { " / " + it.javaClass.simpleName } ?: ""), screen)
            // A new user chooses an account and accepts the cookie consent to go on.
            val accept = screen.findViewById<View>(R.id.own_account_button) ?: screen.findViewById<View>(R.id.btn_accept_all) ?: break
            println(if (accept.id == R.id.own_account_button) "  (choosing this app's account)" else "  (accepting all cookies)")
            accept.performClick()
            // After the tap, waits for this activity to finish; the next pass then finds the
            // activity it started.
            Host.idleUntil(5) { current.isFinishing }
        }
        val png = File("target/start-screen.png")
        // PNG is lossless, so the quality value 100 has no effect.
        png.outputStream().use { snapshot(screen).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${png.absolutePath}")
    }

    /**
     * Searches the activity's fragments and their direct children only, returning the first dialog
     * fragment whose dialog is showing.
     */
    private fun FragmentActivity.openDialog(): DialogFragment? =
        supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<DialogFragment>().firstOrNull { it.dialog?.isShowing == true }


    private fun show(title: String, root: View) {
        println("== $title")
        texts(root).forEach { println("  $it") }
    }

    /**
     * A view that is not VISIBLE hides its whole subtree, and blank texts are left out.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun snapshot(view: View): Bitmap {
        // A view not yet laid out, with width or height 0, is drawn at 1080 by 1920 instead.
        val width = view.width.takeIf { it > 0 } ?: 1080
        val height = view.height.takeIf { it > 0 } ?: 1920
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }
}
