package splash

import android.content.Context
import android.os.Build
import android.webkit.WebView
import kotlinx.coroutines.flow.first
import nl.brasario.auctionplatform.settings.HammerStorage
import nl.brasario.auctionplatform.settings.setVavabid

/**
 * What the splash steps keep on the device and check on it: the account choice in the app's
 * settings, and the WebView that shows the app's web pages.
 */
class SplashScreen(val context: Context, val hammerStorage: HammerStorage) {
    suspend fun setVavabid(enable: Boolean) = hammerStorage.setVavabid(enable)

    /**
     * Whether the account choice has been made: until then the stored flag is unset.
     */
    suspend fun hasVavabidChoice(): Boolean = hammerStorage.dataStore.data.first().useVavabidAccount != null

    /**
     * Whether the device has a WebView turned on; before Android 8 the system doesn't say.
     */
    fun hasWebView(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.O || WebView.getCurrentWebViewPackage() != null
}
