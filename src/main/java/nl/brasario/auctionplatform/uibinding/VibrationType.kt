package nl.brasario.auctionplatform.uibinding

/**
 * How strongly a tap is felt.
 */
enum class VibrationType { SOFT, STRONG }
