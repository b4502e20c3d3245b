package nl.brasario.auctionplatform.dynamictheme

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.dynamictheme.model.DynamicColor

/**
 * The colours of a named theme; a theme or shade the app does not know gives the app's own
 * primary colour.
 */
class ThemeProvider(private val themeManager: DynamicThemeManager) {
    fun hasTheme(theme: String) = theme in themeManager.themes

    @ColorInt
    fun getColor(theme: String, color: DynamicColor): Int =
        themeManager.themes[theme]?.get(color) ?: ContextCompat.getColor(themeManager.context, R.color.primary)
}
