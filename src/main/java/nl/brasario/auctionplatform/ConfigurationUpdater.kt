package nl.brasario.auctionplatform

import android.content.res.Configuration
import java.util.Locale
import nl.brasario.auctionplatform.settings.HammerStorage

/**
 * Puts the language the user chose into an activity's configuration.
 */
class ConfigurationUpdater(private val hammerStorage: HammerStorage) {
    fun update(configuration: Configuration) {
        hammerStorage.language()?.let { configuration.setLocale(Locale(it)) }
    }
}
