/*
 * Holds typed references to the views of three layouts, so callers reach them without repeated
 * lookups. Two of the classes build themselves in a companion bind(view), which looks up each
 * child by id with ViewCompat.requireViewById. That call throws if an id is missing, so a layout
 * without one of these views fails when it is bound rather than later. The spacer binding is built
 * straight from its root and looks nothing up.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import nl.brasario.auctionplatform.R

/**
 * The views of fragment_category.
 */
class FragmentCategoryBinding(
    private val rootView: View,
    val title: TextView,
    val count: TextView,
    val sortButton: Button,
    val auctions: RecyclerView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = FragmentCategoryBinding(
            view,
            ViewCompat.requireViewById(view, R.id.title),
            ViewCompat.requireViewById(view, R.id.count),
            ViewCompat.requireViewById(view, R.id.sort_button),
            ViewCompat.requireViewById(view, R.id.auctions),
        )
    }
}

/**
 * The views of spacer, which binds none of them.
 */
class SpacerBinding(private val rootView: LinearLayout) : ViewBinding {
    /**
     * There is no bind factory, so the caller passes the LinearLayout it has already inflated.
     */
    override fun getRoot() = rootView
}

/**
 * The views of content_item_related_category_button.
 */
class ContentItemRelatedCategoryButtonBinding(private val rootView: View, val buttonRelatedCategory: Button) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = ContentItemRelatedCategoryButtonBinding(view, ViewCompat.requireViewById(view, R.id.button_related_category))
    }
}
