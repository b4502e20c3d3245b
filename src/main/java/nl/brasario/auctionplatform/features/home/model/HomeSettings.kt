package nl.brasario.auctionplatform.features.home.model

/**
 * What the home screen keeps on the device.
 */
data class HomeSettings(val languagePromoShown: Boolean = false) {
    fun withLanguagePromoShown() = copy(languagePromoShown = true)
}
