package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import auctionui.BigAuctionView
import nl.brasario.auctionplatform.R

/**
 * The views of auction_sheet: the selected lot's card.
 */
class AuctionSheetBinding(private val rootView: View, val auctionView: BigAuctionView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = AuctionSheetBinding(view, ViewCompat.requireViewById(view, R.id.auction_view))
    }
}

/**
 * The views of filter_sheet: the categories to choose from and the button to search.
 */
class FilterSheetBinding(private val rootView: View, val categoryList: RecyclerView, val actionButton: Button) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = FilterSheetBinding(
            view, ViewCompat.requireViewById(view, R.id.category_list), ViewCompat.requireViewById(view, R.id.action_button),
        )
    }
}

/**
 * The views of fragment_in_your_area: what the screen says, its button and the lots found.
 */
class InYourAreaBinding(private val rootView: View, val message: TextView, val actionButton: Button, val recyclerView: RecyclerView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = InYourAreaBinding(
            view,
            ViewCompat.requireViewById(view, R.id.message),
            ViewCompat.requireViewById(view, R.id.action_button),
            ViewCompat.requireViewById(view, R.id.recyclerView),
        )
    }
}
