/*
 * Builds the gallery grid's items: each one loads one ImageResource into the ImageView of
 * item_gallery_image and claims a fixed number of grid columns. A tap reports the position the
 * item was bound at.
 */
package gallery

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import auction.ui.items.ComponentSettings
import auction.ui.items.DecoratedItem
import extensions.loadImage
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.uibinding.ImageResource

/**
 * One image of the gallery grid, [spanSize] columns wide; a tap hands on its position.
 */
class GalleryItem(
    private val resourceId: ImageResource,
    private val spanSize: Int,
    private val onClick: (Int) -> Unit,
    settings: ComponentSettings,
) : DecoratedItem(settings) {
    override fun getLayout() = R.layout.item_gallery_image

    /**
     * The grid's span count is ignored; a GridLayoutManager throws when an item needs more spans
     * than it has, for example spanSize 3 with 2 columns.
     */
    override fun getSpanSize(spanCount: Int, position: Int) = spanSize

    /**
     * The layout's root must itself be an ImageView, or the cast throws.
     */
    override fun initializeViewBinding(view: View) = GalleryImageBinding(view as ImageView)

    override fun bind(viewBinding: ViewBinding, position: Int) {
        val image = (viewBinding as GalleryImageBinding).root
        image.loadImage(resourceId)
        // The position is captured at bind time, so the click reports where the item stood when it
        // was last bound.
        image.setOnClickListener { onClick(position) }
    }
}

/**
 * The view of item_gallery_image.
 */
class GalleryImageBinding(private val rootView: ImageView) : ViewBinding {
    override fun getRoot() = rootView
}
