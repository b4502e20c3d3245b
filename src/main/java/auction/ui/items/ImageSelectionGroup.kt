package auction.ui.items

import com.xwray.groupie.Group
import com.xwray.groupie.Section

open class ImageSelectionGroup() : Section() {
    // Holds the content item, or the image click handler when the group lists images.
    var content: Any? = null

    // Holds the loading item, or the list of images when the group lists images.
    var loadingItem: Any? = null

    constructor(
        content: DecoratedItem,
        loadingPlaceholder: Group
    ) : this() {
        // The group starts out showing the loading placeholder; showContent and showLoading swap
        // between the two.
        this.content = content
        this.loadingItem = loadingPlaceholder
        setPlaceholder(loadingPlaceholder)
        setHideWhenEmpty(false)
    }

    open fun setImages(items: List<Group>) {
        update(items)
    }

    /**
     * Drops the listed items, so the placeholder shows again.
     */
    open fun setImagesHidden() {
        update(emptyList())
    }

    open fun updateLayout() {
        notifyChanged()
    }

    open fun showContent() {
        setPlaceholder(content as DecoratedItem)
    }

    open fun showLoading() {
        setPlaceholder(loadingItem as Group)
    }
}
