package gallery

import android.os.Bundle
import androidx.navigation.NavArgs
import nl.brasario.auctionplatform.uibinding.ImageResource

/**
 * The gallery's arguments: the lot's images and the one to show first.
 */
class GalleryArgs(val position: Int, val images: Array<ImageResource>) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = GalleryArgs(bundle.getInt("selectedPosition"), bundle.images())
    }
}

/**
 * The images under "images", as the gallery actions put them.
 */
fun Bundle.images(): Array<ImageResource> =
    @Suppress("DEPRECATION") (getParcelableArray("images") ?: emptyArray()).map { it as ImageResource }.toTypedArray()
