package nl.brasario.auctionplatform.core.deeplinks

import nl.brasario.auctionplatform.uibinding.ImageResource

/**
 * Opens the full-screen carousel of [images] at [position].
 */
class ImageCarouselDeeplink(override val query: Map<String, String>?, val position: Int, val images: List<ImageResource>) : Deeplink()
