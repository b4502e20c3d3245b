/*
 * Draws a faint, blurred shadow over each visible RecyclerView row whose Groupie item is a
 * BiddingBlockItem with a Closed or LaughingSecond result. Dimensions are read once when the
 * decoration is built; one Paint is reused and set up again for each row that qualifies. Drawing
 * happens in onDrawOver, so the shadow lands on top of the rows.
 */
package app.auctiondetail

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import auctionitems.BiddingBlockItem
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetailResult
import com.xwray.groupie.GroupieViewHolder

class BlurredClosedItemDecoration(
    context: Context,
) : RecyclerView.ItemDecoration() {

    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val blurRadius = context!!.resources.getDimension(R.dimen.blur_radius)
    private val cornerRadius = context.resources.getDimension(R.dimen.blur_corner_radius)
    private val shadowInset = context.resources.getDimensionPixelSize(R.dimen.blur_radius_inset)

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        for (child in parent.children) {
            // Rows from other adapters or item types are skipped, as are items with no result.
            val viewHolder = parent.getChildViewHolder(child) as? GroupieViewHolder ?: continue
            val itemResult = (viewHolder.item as? BiddingBlockItem)?.result ?: continue
            val shouldDrawShadow = itemResult is AuctionDetailResult.Closed || itemResult is AuctionDetailResult.LaughingSecond
            if (!shouldDrawShadow) continue

            // OUTER blurs only outside the drawn shape, so the row's own content is not darkened,
            // only its surroundings.
            val filter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER)
            shadowPaint.maskFilter = filter
            shadowPaint.color = Color.BLACK
            // 32 of 255 is about 12.5 percent opacity.
            shadowPaint.alpha = 32

            viewHolder.itemView.run {
                // Example: a row from 0 to 1080 with an inset of 16 px gets a shadow from 16 to
                // 1064; top and bottom are not inset.
                c.drawRoundRect(
                    (left + shadowInset).toFloat(),
                    top.toFloat(),
                    (right - shadowInset).toFloat(),
                    bottom.toFloat(),
                    cornerRadius,
                    cornerRadius,
                    shadowPaint
                )
            }
        }
    }
}
