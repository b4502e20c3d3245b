package nl.brasario.auctionplatform.uibinding

import androidx.annotation.DrawableRes
import utils.SerializableParcelable
import utils.serializableCreator

/**
 * An image to show: an SVG label, a picture from the image service (CDN) or any web address, a
 * drawable of the app, or a video's still.
 */
sealed class ImageResource : SerializableParcelable {
    data class Svg(val url: String) : ImageResource()

    data class Cdn(val url: String) : ImageResource()

    data class Url(val url: String) : ImageResource()

    data class Drawable(@DrawableRes val resId: Int) : ImageResource()

    data class Video(val video: com.brasario.models.common.Video) : ImageResource()

    companion object {
        @JvmField
        val CREATOR = serializableCreator<ImageResource>()
    }
}
