/*
 * Serves as the base for list rows that style their root view's margins, padding, background and
 * tint from settings without that styling leaking between recycled rows. createViewHolder builds
 * the binding through the subclass's initializeViewBinding, sets a lifecycle owner on the root and
 * saves the root's starting look in a view tag. Each later three-argument bind first restores that
 * saved state, then applies settings, then hands over to the subclass's two-argument bind.
 */
package auction.ui.items

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.doOnAttach
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.viewbinding.ViewBinding
import com.xwray.groupie.viewbinding.BindableItem
import com.xwray.groupie.viewbinding.GroupieViewHolder

abstract class DecoratedItem(var settings: ComponentSettings = ComponentSettings()) : BindableItem<ViewBinding>() {

    override fun bind(viewBinding: ViewBinding, i: Int, payloads: List<Any>) {
        // A recycled root may still carry a previous item's margins, padding, background and tint.
        // Restoring the state saved in createBindingHolder first keeps these from leaking into
        // this item.
        val tag = viewBinding.root.getTag(2131428222)
        // A root not created through createBindingHolder has no saved state, so restoring is
        // skipped and only settings are applied.
        val item = tag as? InitialViewSettings
        if (item != null) {
            val itemView = viewBinding.root
            val layoutParams = itemView.layoutParams as? ViewGroup.MarginLayoutParams
            if (layoutParams != null) {
                layoutParams.marginStart = item.marginStart
                layoutParams.marginEnd = item.marginEnd
                layoutParams.bottomMargin = item.marginBottom
                layoutParams.topMargin = item.marginTop
                itemView.layoutParams = layoutParams
            }
            itemView.setPaddingRelative(item.paddingStart, item.paddingTop, item.paddingEnd, item.paddingBottom)
            itemView.background = item.background
            itemView.backgroundTintList = item.backgroundTint
        }

        val itemView = viewBinding.root
        val margin = settings.margin
        val resources = itemView.context.resources
        // Unlike in the restore step, this cast is not optional: the root's layout params must be
        // MarginLayoutParams, or bind throws ClassCastException.
        val layoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
        // Each margin side is a dimension resource id, and a null margin or null side keeps the
        // value just restored. For example, a margin with only start set changes marginStart and
        // leaves the other three as they were.
        layoutParams.marginStart = margin?.start?.let { resources.getDimensionPixelSize(it) } ?: layoutParams.marginStart
        layoutParams.marginEnd = margin?.end?.let { resources.getDimensionPixelSize(it) } ?: layoutParams.marginEnd
        layoutParams.topMargin = margin?.top?.let { resources.getDimensionPixelSize(it) } ?: layoutParams.topMargin
        layoutParams.bottomMargin = margin?.bottom?.let { resources.getDimensionPixelSize(it) } ?: layoutParams.bottomMargin
        itemView.layoutParams = layoutParams

        val paddingInfo = settings.padding
        if (paddingInfo != null) {
            val itemResources = itemView.context.resources
            // Each side is resolved on its own against the current padding, so an ItemPadding with
            // only top set changes the top padding alone.
            val padStart = paddingInfo.start?.let { itemResources.getDimensionPixelSize(it) } ?: itemView.paddingStart
            val padTop = paddingInfo.top?.let { itemResources.getDimensionPixelSize(it) } ?: itemView.paddingTop
            val padEnd = paddingInfo.end?.let { itemResources.getDimensionPixelSize(it) } ?: itemView.paddingEnd
            val padBottom = paddingInfo.bottom?.let { itemResources.getDimensionPixelSize(it) } ?: itemView.paddingBottom
            itemView.setPaddingRelative(padStart, padTop, padEnd, padBottom)
        }

        val bgRes = settings.backgroundRes
        if (bgRes != null) {
            // With no backgroundRes, the restored background stays, and the tint below is applied
            // to whichever background is now set.
            itemView.setBackgroundResource(bgRes)
        }

        val bgTint = settings.backgroundTint
        if (bgTint != null) {
            // backgroundTint is a color resource id, resolved through the view's context and
            // wrapped as a single-color list.
            itemView.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, bgTint))
        }

        // Subclass binding runs last, so it sees the view already styled and can still override
        // any of these settings.
        bind(viewBinding, i)
    }

    final override fun createViewHolder(itemView: View): GroupieViewHolder<ViewBinding> {
        return createBindingHolder(itemView)
    }

    /**
     * Builds the holder, sets the lifecycle owner, then saves the starting state. The save happens
     * before any bind has styled the view, which is what makes it a usable baseline.
     */
    fun createBindingHolder(itemView: View): GroupieViewHolder<ViewBinding> {
        val viewBinding = initializeViewBinding(itemView)
        val holder = GroupieViewHolder(viewBinding)
        // findViewTreeLifecycleOwner searches up the parent chain, which is complete only once the
        // view is attached. An unattached view therefore defers the lookup to its first attach,
        // and the owner found is then set on the item view itself.
        if (itemView.isAttachedToWindow) {
            val owner = itemView.findViewTreeLifecycleOwner()
            if (owner != null) {
                itemView.setViewTreeLifecycleOwner(owner)
            }
        } else {
            itemView.doOnAttach { view -> view.findViewTreeLifecycleOwner()?.let { view.setViewTreeLifecycleOwner(it) } }
        }
        // Remember the original margins, paddings, background and its tint so rebinding can restore them
        val holderView = holder.itemView
        val layoutParams = holderView.layoutParams as? ViewGroup.MarginLayoutParams
        // Without MarginLayoutParams, all four margins are recorded as 0, but bind writes them
        // back only when the params are margin params.
        val marginStart = layoutParams?.marginStart ?: 0
        val marginEnd = layoutParams?.marginEnd ?: 0
        val marginTop = layoutParams?.topMargin ?: 0
        val marginBottom = layoutParams?.bottomMargin ?: 0
        val paddingStart = holderView.paddingStart
        val paddingEnd = holderView.paddingEnd
        val paddingBottom = holderView.paddingBottom
        val paddingTop = holderView.paddingTop
        val background = holderView.background
        // The arguments are positional: start, end, top and bottom margins, then start, end,
        // bottom and top padding. This order must follow InitialViewSettings's constructor.
        val initialViewSettings = InitialViewSettings(
            marginStart, marginEnd, marginTop, marginBottom,
            paddingStart, paddingEnd, paddingBottom, paddingTop, background, holderView.backgroundTintList
        )
        holderView.setTag(2131428222, initialViewSettings)
        return holder
    }
}
