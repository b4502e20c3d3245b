package carouselitems

import android.view.View
import android.widget.ImageView
import extensions.loadImage
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.uibinding.ImageResource

/**
 * The carousel's images and the page items made of them; [notifyDataSetChanged] redraws the
 * adapter that shows them.
 */
class ImageCarouselState {
    var images: List<ImageResource> = emptyList()
    var items: List<CarouselItem> = emptyList()
    var onChanged: () -> Unit = {}

    fun notifyDataSetChanged() = onChanged()
}

/**
 * A full-screen page of the carousel.
 */
sealed class CarouselItem(val image: ImageResource, val layout: Int) {
    fun bind(view: View) = (view as ImageView).loadImage(image)
}

/**
 * A picture, zoomable with two fingers.
 */
class ImageItem(image: ImageResource) : CarouselItem(image, R.layout.item_carousel_image)

/**
 * A video, shown by its still.
 */
class VideoItem(image: ImageResource.Video) : CarouselItem(image, R.layout.item_carousel_video)
