package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import nl.brasario.auctionplatform.R

/**
 * The views of item_auction_list_state.
 */
class AuctionListStateBinding(private val rootView: View, val message: TextView, val button: Button) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = AuctionListStateBinding(
            view, ViewCompat.requireViewById(view, R.id.message), ViewCompat.requireViewById(view, R.id.button),
        )
    }
}
