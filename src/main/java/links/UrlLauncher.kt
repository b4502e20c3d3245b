/*
 * Forwards browser opening to the browser package: open passes a string address to openRedirect,
 * and openUri passes a Uri to launchUrl, each with the same fragment, view and crash reporter.
 */
package links

import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import browser.launchUrl
import browser.openRedirect
import crash.CrashReporter

/**
 * Opens web addresses in the browser, as [launchUrl] does.
 */
object UrlLauncher {
    fun open(fragment: Fragment, url: String, view: View, crashReporter: CrashReporter) = openRedirect(fragment, url, view, crashReporter)

    fun openUri(fragment: Fragment, uri: Uri, view: View, crashReporter: CrashReporter) = launchUrl(fragment, uri, view, crashReporter)
}
