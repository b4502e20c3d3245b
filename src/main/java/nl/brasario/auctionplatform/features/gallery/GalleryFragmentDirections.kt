/*
 * Builds the navigation action from the gallery to the image carousel. It packs the chosen
 * position and the image array into the argument bundle.
 */
package nl.brasario.auctionplatform.features.gallery

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.uibinding.ImageResource

object GalleryFragmentDirections {
    /**
     * Opens the image carousel at [position] of [images].
     */
    fun actionGalleryToImage(position: Int, images: Array<ImageResource>): NavDirections = object : NavDirections {
        override val actionId = R.id.actionGalleryToImage
        // The receiving screen must read these arguments back under exactly these keys.
        override val arguments = bundleOf("selectedPosition" to position, "images" to images)
    }
}
