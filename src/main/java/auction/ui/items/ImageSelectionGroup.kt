package auction.ui.items

import bb.d_2
import bb.l_2
import nl.brasario.auctionplatform.uibinding.ImageResource
import selection.SelectableImageItem

open class ImageSelectionGroup() : l_2() {
    // Holds the content item, or the image click handler when the group lists images.
    var content: Any? = null

    // Holds the loading item, or the list of images when the group lists images.
    var loadingItem: Any? = null

    constructor(content: ContentItem) : this(content, ViewBindingItem(0))

    constructor(
        content: DecoratedItem,
        loadingPlaceholder: d_2
    ) : this() {
        // The group starts out showing the loading placeholder; showContent and showLoading swap
        // between the two.
        this.content = content
        this.loadingItem = loadingPlaceholder
        I(loadingPlaceholder)
        H(false)
    }

    open fun setImages(items: List<d_2>) {
        if (A()) {
            u(items)
        } else {
            J(items)
        }
    }

    open fun setSelectedIndex(index: Int) {
        // Rebuilds every image item so only the one at index is selected; an out-of-range index
        // selects none. Nothing happens when no image list is held.
        val images = (loadingItem as List<*>?)?.mapIndexed { idx, element ->
            val imageResource = element as ImageResource
            val onClickImage = content as qc.k?
                ?: throw UninitializedPropertyAccessException("lateinit property onClickImage has not been initialized")
            SelectableImageItem(imageResource, idx == index, onClickImage)
        }
        images?.let { J(it) }
    }

    open fun showContent() {
        I(content as DecoratedItem)
    }

    open fun showLoading() {
        I(loadingItem as d_2)
    }
}
