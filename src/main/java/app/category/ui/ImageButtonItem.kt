/*
 * Shows one drawable in an ImageView that acts as a button, with an optional tint, accessibility
 * description and click handler. bind writes the tint, the description and the listener on every
 * call, so a recycled view does not keep those values from another item.
 */
package app.category.ui

import databinding.ImageButtonBinding
import bindingutils.ContextUtils
import views.setImage
import views.text
import auction.ui.items.ComponentSettings
import auction.ui.items.DecoratedItem
import adapter.FlexibleItem
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.uibinding.ImageResource
import textresource.DialogTextResource
import android.content.res.ColorStateList
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

class ImageButtonItem(
    val icon: ImageResource.Drawable,
    val onClick: (() -> Unit)?,
    val contentDescription: DialogTextResource?,
    val iconTint: Int?,
    settings: ComponentSettings
) : DecoratedItem<ImageButtonBinding>(settings) {

    override fun getLayoutRes(): Int {
        return R.layout.image_button
    }

    override fun isContentSame(other: FlexibleItem<*, *>): Boolean {
        // Content equality compares the icon, the description and the tint, the three values that
        // change what is drawn.
        return other is ImageButtonItem && other.icon == icon && other.contentDescription == contentDescription && other.iconTint == iconTint
    }

    override fun isItemSame(other: FlexibleItem<*, *>): Boolean {
        // In a diff, any ImageButtonItem stands for any other, so a change of icon or tint shows
        // up as a content change of that one item.
        return other is ImageButtonItem
    }

    override fun bind(viewBinding: ImageButtonBinding, position: Int) {
        viewBinding.imageButton.apply {
            setImage(icon)
            // A null tint clears any previous one, as a missing description does.
            imageTintList = iconTint?.let {
                ColorStateList.valueOf(it)
            }
            contentDescription = this@ImageButtonItem.contentDescription?.let {
                text(it, context)
            }
            // A listener is attached even when onClick is null, so the view stays clickable and a
            // tap then does nothing.
            setOnClickListener {
                onClick?.invoke()
            }
        }
    }

    override fun createBinding(view: View): ImageButtonBinding {
        // A missing image_button fails at once with its resource name, and the root must be a
        // FrameLayout.
        val imageView = ContextUtils.findChildViewById(view, R.id.image_button) as ImageView?
        if (imageView == null) {
            val resourceName = view.resources.getResourceName(R.id.image_button)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        return ImageButtonBinding(view as FrameLayout, imageView)
    }
}
