/*
 * Draws a horizontal divider over the list below each row whose DecoratedItem has settings.divider
 * set. It uses the given drawable, or a drawable resource as fallback when none is passed.
 */
package auction.ui.items

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import com.xwray.groupie.viewbinding.GroupieViewHolder

class DividerDecoration(context: Context, divider: Drawable?) : RecyclerView.ItemDecoration() {
    var divider: Drawable? = divider

    init {
        if (divider == null) {
            // If this lookup also yields null, onDrawOver draws nothing, since every use of
            // divider is null-safe.
            this.divider = ContextCompat.getDrawable(context, 2131230883)
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        val paddingLeft = parent.getPaddingLeft()
        val width = parent.getWidth() - parent.getPaddingRight()
        val childCount = parent.getChildCount()
        var layoutParams: RecyclerView.LayoutParams
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // A child whose holder is not a GroupieViewHolder ends the whole pass, so rows after
            // it get no divider in this frame.
            val childViewHolder = parent.getChildViewHolder(child) as? GroupieViewHolder<*> ?: return
            val decoratedItem = childViewHolder.item as? DecoratedItem
            if (decoratedItem != null && decoratedItem.settings.divider) {
                layoutParams = child.getLayoutParams() as RecyclerView.LayoutParams
                val bottomMargin = layoutParams.bottomMargin
                // The divider starts just past the row's bottom margin and spans the parent's
                // width inside its horizontal padding. With bottom 300, margin 8 and intrinsic
                // height 2, it covers 308 to 310.
                val top = child.getBottom() + bottomMargin
                val drawable: Drawable? = divider
                val bottom = (drawable?.getIntrinsicHeight() ?: 0) + top
                drawable?.setBounds(paddingLeft, top, width, bottom)
                drawable?.draw(canvas)
            }
        }
    }
}
