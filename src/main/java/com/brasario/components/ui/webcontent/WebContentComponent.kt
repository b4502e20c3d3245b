package com.brasario.components.ui.webcontent

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

import assetloader.AssetLoader

import assetreader.AssetReader

import nightmode.NightModeDelegate

import pairs.ValuePair

import webbridge.ContentChromeClient
import webbridge.EventHandler
import webbridge.NativeBridge

import webclient.ContentWebViewClient

import webcompat.AssetPathHandler
import webcompat.ForceDarkSettings
import webcompat.PathRoute

import webfeature.FeatureSupport

import java.util.ArrayList

@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
@Suppress("ViewConstructor")
class WebContentComponent(context: Context, attrs: AttributeSet?) :
    WebView(if (Build.VERSION.SDK_INT <= 22) {
        context
            .createConfigurationContext(Configuration())
    } else {
        context
    }, attrs, 0) {

    // Holds the last markup passed to setData, so a repeat call with the same string skips the
    // reload.
    private var html: String? = null

    var eventHandler: EventHandler? = null

    private var position: Int? = null

    // Serves the bundled web assets for requests below the root path
    private val router: AssetLoader = run {
        val pathHandlers = ArrayList<ValuePair<String, AssetPathHandler>>()
        val pathHandler = AssetPathHandler()
        val assetReader = AssetReader()
        assetReader.context = context
        pathHandler.assetReader = assetReader
        pathHandlers.add(ValuePair("/", pathHandler))
        val routes = ArrayList<PathRoute>()
        // Each pair becomes one PathRoute in list order, so the loader ends up with exactly one
        // route, "/".
        for (pair in pathHandlers) {
            routes.add(PathRoute(pair.first, pair.second))
        }
        AssetLoader(routes)
    }

    // A defaultMode of -1 follows the system night flag; any other value counts as dark only when
    // it equals 2. For example, a defaultMode of 1 gives false whatever the system setting is.
    fun isDarkMode(): Boolean {
        val darkMode = NightModeDelegate.defaultMode
        return when {
            // The mask isolates the night bits of uiMode, so other mode flags don't affect the
            // comparison.
            darkMode == -1 -> resources.configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
            else -> darkMode == 2
        }
    }

    override fun performLongClick(): Boolean {
        // Before Android 6.0 long clicks are consumed here instead of reaching the WebView
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.performLongClick()
        } else {
            true
        }
    }

    fun setData(html: String) {
        if (html != this.html) {
            this.html = html
            // The color-scheme value is read at load time, so a later mode change only shows once
            // different markup is loaded.
            loadDataWithBaseURL(
                null, """<!doctype html>
                |<html>
                |    <head>
                |        <meta name="color-scheme" content="${if (isDarkMode()) "dark" else "light"}" />
                |        <meta name="viewport" content="width=device-width, initial-scale=1,
                |        maximum-scale=1, user-scalable=no">
                |        <link rel="stylesheet" href="https://appassets.androidplatform.net/web/style.css"/>
                |        <script type="text/javascript" src="https://appassets.androidplatform.net/web/iframeResizer.min.js"></script>
                |        <script type="text/javascript" src="https://appassets.androidplatform.net/web/iframe.js"></script>
                |    </head>
                |    <body>
                |        $html
                |    </body>
                |</html>
        """.trimMargin(), "text/html", "UTF-8", null
            )
        }
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    init {
        setBackgroundColor(Color.TRANSPARENT)
        webChromeClient = ContentChromeClient(0)

        webViewClient = ContentWebViewClient(1, this)
        settings.javaScriptEnabled = true

        // Force dark is set only when the feature is reported supported: 2 in dark mode, 0
        // otherwise.
        if (FeatureSupport.isSupported("FORCE_DARK")) {
            if (isDarkMode()) {
                ForceDarkSettings.setForceDark(settings, 2)
            } else {
                ForceDarkSettings.setForceDark(settings, 0)
            }
        }

        // Page scripts reach the bridge as the global object HammerNativeBridge, and the bridge
        // holds a reference to this view.
        addJavascriptInterface(NativeBridge(this), "HammerNativeBridge")
        isFocusable = true
        isFocusableInTouchMode = true
    }
}
