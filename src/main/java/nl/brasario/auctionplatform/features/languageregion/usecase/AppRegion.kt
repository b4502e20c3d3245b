package nl.brasario.auctionplatform.features.languageregion.usecase

/**
 * The countries the app serves.
 */
enum class AppRegion { DUTCH, BELGIAN, GERMAN }
