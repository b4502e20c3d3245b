package nl.brasario.auctionplatform.features.splashscreen.presentation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.di2.AppComponent
import nl.brasario.auctionplatform.AuctionPlatformApp

object Utils {
    /**
     * The ways out that the WebView check sheet offers.
     */
    object InstallWebview {
        private const val WEBVIEW_PACKAGE = "com.google.android.webview"

        /**
         * The store's page of Android System WebView, or its web page where no store app is.
         */
        fun defaultInstallWebview(activity: Activity) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$WEBVIEW_PACKAGE")))
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$WEBVIEW_PACKAGE")))
            }
        }

        /**
         * The system's choice of WebView implementation.
         */
        fun chooseAnotherWebview(activity: Activity) {
            activity.startActivity(Intent(Settings.ACTION_WEBVIEW_SETTINGS))
        }

        /**
         * The web site, on the endpoint the app uses, in the browser.
         */
        fun openBrowserToHomepage(context: Context) {
            val component = (context.applicationContext as AuctionPlatformApp).generatedComponent() as AppComponent
            val homepage = component.baseUrlProvider.get() as String
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(homepage)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
