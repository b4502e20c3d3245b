package nl.brasario.auctionplatform.dynamictheme

import android.content.Context

/**
 * Applies the theme the back end sets for the app.
 */
class DynamicThemeManager(val context: Context)
