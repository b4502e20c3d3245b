package carousel

import android.os.Bundle
import androidx.navigation.NavArgs
import gallery.images
import nl.brasario.auctionplatform.uibinding.ImageResource

/**
 * The carousel's arguments: the images and the one to show first.
 */
class ImageCarouselArgs(val startPosition: Int, val images: Array<ImageResource>) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ImageCarouselArgs(bundle.getInt("selectedPosition"), bundle.images())
    }
}
