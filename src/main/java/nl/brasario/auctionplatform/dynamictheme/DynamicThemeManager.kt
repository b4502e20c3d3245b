package nl.brasario.auctionplatform.dynamictheme

import android.content.Context
import nl.brasario.auctionplatform.dynamictheme.model.DynamicColor

/**
 * Applies the theme the back end sets for the app, and keeps the colours of the themes that lots
 * and categories name.
 */
class DynamicThemeManager(val context: Context) {
    var themes: Map<String, Map<DynamicColor, Int>> = emptyMap()
}
