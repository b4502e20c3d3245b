/*
 * Typed views for three home list item layouts. The auction and banner bindings find their
 * TextView children by id in a companion bind(view), which throws if one is missing. The title
 * binding's root is itself the TextView, so it needs no lookups.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import nl.brasario.auctionplatform.R

/**
 * The views of item_home_auction.
 */
class HomeAuctionBinding(private val rootView: View, val name: TextView, val price: TextView, val favorite: TextView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = HomeAuctionBinding(
            view, ViewCompat.requireViewById<TextView>(view, R.id.name), ViewCompat.requireViewById<TextView>(view, R.id.price), ViewCompat.requireViewById<TextView>(view, R.id.favorite),
        )
    }
}

/**
 * The view of item_home_title.
 */
class HomeTitleBinding(private val rootView: TextView) : ViewBinding {
    override fun getRoot() = rootView
}

/**
 * The views of item_home_banner.
 */
class HomeBannerBinding(private val rootView: View, val title: TextView, val dismiss: TextView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * The children are cast to TextView, so the layout must declare them as TextView or a
         * subclass, or the binding fails.
         */
        fun bind(view: View) = HomeBannerBinding(view, ViewCompat.requireViewById<TextView>(view, R.id.title), ViewCompat.requireViewById<TextView>(view, R.id.dismiss))
    }
}
