package browser

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import crash.CrashReporter
import nl.brasario.auctionplatform.R

/**
 * Opens [uri] in the browser; without one, says so on [anchor] and reports it.
 */
fun launchUrl(fragment: Fragment, uri: Uri, anchor: View, crashReporter: CrashReporter) {
    try {
        fragment.startActivity(Intent(Intent.ACTION_VIEW, uri))
    } catch (e: ActivityNotFoundException) {
        crashReporter.recordException(e)
        Snackbar.make(anchor, R.string.no_browser, Snackbar.LENGTH_LONG).show()
    }
}

/**
 * Opens the web address [url] as [launchUrl] does.
 */
fun openRedirect(fragment: Fragment, url: String, anchor: View, crashReporter: CrashReporter) =
    launchUrl(fragment, Uri.parse(url), anchor, crashReporter)
