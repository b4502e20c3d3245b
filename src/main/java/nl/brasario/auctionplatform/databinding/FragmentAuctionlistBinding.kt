/*
 * View binding for the auction list layout, holding its root and the categories list.
 */
package nl.brasario.auctionplatform.databinding

import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import nl.brasario.auctionplatform.R

/**
 * The views of fragment_auctionlist.
 */
class FragmentAuctionlistBinding(private val rootView: View, val categories: RecyclerView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * requireViewById throws when the view has no child with the categories id, so a wrong
         * layout fails here rather than later.
         */
        fun bind(view: View) = FragmentAuctionlistBinding(view, ViewCompat.requireViewById(view, R.id.categories))
    }
}
