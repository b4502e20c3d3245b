package nl.brasario.auctionplatform.dynamictheme.model

/**
 * The shades of a theme's colour, from light (200) to dark (900).
 */
enum class DynamicColor { DYNAMIC200, DYNAMIC300, DYNAMIC400, DYNAMIC500, DYNAMIC600, DYNAMIC900 }
