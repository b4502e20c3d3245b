package contextdecor

import android.content.Context
import nl.brasario.auctionplatform.settings.HammerStorage

/**
 * Gives contexts the app's chosen language, so their resources speak it.
 */
class ContextDecorator(private val hammerStorage: HammerStorage) {
    fun decorate(context: Context): Context {
        val language = hammerStorage.language() ?: return context
        val configuration = android.content.res.Configuration(context.resources.configuration)
        configuration.setLocale(java.util.Locale(language))
        return context.createConfigurationContext(configuration)
    }
}
