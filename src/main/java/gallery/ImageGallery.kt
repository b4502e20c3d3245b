package gallery

import nl.brasario.auctionplatform.uibinding.ImageResource

/**
 * The images of a lot, in the order its gallery shows them.
 */
data class ImageGallery(val images: List<ImageResource>)
