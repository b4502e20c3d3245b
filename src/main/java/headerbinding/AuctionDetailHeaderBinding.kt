/*
 * Keeps direct references to the views of the lot pager's header so callers need not search the
 * hierarchy again. bind looks up each child by id once and groups the two check boxes and the
 * action button in Actions. The inflated header must contain every one of these ids.
 */
package headerbinding

import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.progressindicator.LinearProgressIndicator
import nl.brasario.auctionplatform.R

/**
 * The views of the lot pager's header (include_auction_detail_pager_header).
 */
class AuctionDetailHeaderBinding(
    private val rootView: View,
    val image: ImageView,
    val shimmer: View,
    val ivPromoLabel: ImageView,
    val favoriteButton: ImageButton,
    val tvTag: TextView,
    val tagShimmer: View,
    val category: TextView,
    val categoryShimmer: View,
    val title: TextView,
    val actions: Actions,
    val progress: LinearProgressIndicator,
) : ViewBinding {
    /**
     * Returns the view that bind was given, the header's root.
     */
    override fun getRoot() = rootView

    /**
     * Groups the header's check boxes and action button so they travel together as one field.
     */
    class Actions(val checkBox: CheckBox, val checkBoxAlt: CheckBox, val actionButton: ImageButton)

    companion object {
        /**
         * Arguments follow the constructor's parameter order; requireViewById throws when the view
         * lacks an id instead of giving null, so a missing child fails here rather than later.
         */
        fun bind(view: View) = AuctionDetailHeaderBinding(
            view,
            ViewCompat.requireViewById(view, R.id.image),
            ViewCompat.requireViewById(view, R.id.shimmer),
            ViewCompat.requireViewById(view, R.id.iv_promo_label),
            ViewCompat.requireViewById(view, R.id.favorite_button),
            ViewCompat.requireViewById(view, R.id.tv_tag),
            ViewCompat.requireViewById(view, R.id.tag_shimmer),
            ViewCompat.requireViewById(view, R.id.category),
            ViewCompat.requireViewById(view, R.id.category_shimmer),
            ViewCompat.requireViewById(view, R.id.title),
            Actions(
                ViewCompat.requireViewById(view, R.id.check_box),
                ViewCompat.requireViewById(view, R.id.check_box_alt),
                ViewCompat.requireViewById(view, R.id.action_button),
            ),
            ViewCompat.requireViewById(view, R.id.progress),
        )
    }
}
