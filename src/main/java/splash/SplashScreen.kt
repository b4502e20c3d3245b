package splash

import android.content.Context
import nl.brasario.auctionplatform.settings.HammerStorage
import nl.brasario.auctionplatform.settings.setVavabid

/**
 * What the splash steps keep on the device: the account choice in the app's settings.
 */
class SplashScreen(val context: Context, val hammerStorage: HammerStorage) {
    suspend fun setVavabid(enable: Boolean) = hammerStorage.setVavabid(enable)
}
