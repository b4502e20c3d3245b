/*
 * View bindings for list rows and two screens, each made through a companion bind from an already
 * inflated view. bind looks up every child by id with ViewCompat.requireViewById and passes the
 * views to the constructor, so an id missing from the layout throws when the binding is made.
 * Because the constructors take the views directly, a caller can also build a binding without any
 * id lookups.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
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
        /**
         * The message and button are looked up under the given view, which also becomes the root.
         */
        fun bind(view: View) = AuctionListStateBinding(
            view, ViewCompat.requireViewById(view, R.id.message), ViewCompat.requireViewById(view, R.id.button),
        )
    }
}

/**
 * The views of item_bid: a lot the user bid on, with its bid field and button ([bidRow]).
 */
class ItemBidBinding(
    private val rootView: View,
    val title: TextView,
    val price: TextView,
    val status: TextView,
    val bidRow: View,
    val amount: EditText,
    val button: Button,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * Arguments follow constructor order: title, price, status, bid_row, amount, button; each
         * lookup is cast to its parameter's type.
         */
        fun bind(view: View) = ItemBidBinding(
            view, ViewCompat.requireViewById(view, R.id.title), ViewCompat.requireViewById(view, R.id.price),
            ViewCompat.requireViewById(view, R.id.status), ViewCompat.requireViewById(view, R.id.bid_row),
            ViewCompat.requireViewById(view, R.id.amount), ViewCompat.requireViewById(view, R.id.button),
        )
    }
}

/**
 * The views of fragment_maintenance: the retry countdown, the progress while asking, and the
 * button that asks again.
 */
class FragmentMaintenanceBinding(private val rootView: View, val retryInfo: TextView, val progress: View, val btnContinue: Button) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * progress is kept as a plain View, so any view type can stand under that id.
         */
        fun bind(view: View) = FragmentMaintenanceBinding(
            view, ViewCompat.requireViewById(view, R.id.retry_info), ViewCompat.requireViewById(view, R.id.progress),
            ViewCompat.requireViewById(view, R.id.btn_continue),
        )
    }
}

/**
 * The views of fragment_notification_promo: the promo's points and its three buttons.
 */
class FragmentNotificationPromoBinding(
    private val rootView: View,
    val container: View,
    val recyclerView: RecyclerView,
    val primaryButton: Button,
    val secondaryButton: Button,
    val tertiaryButton: Button,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * recycler_view has to be a RecyclerView and the three button ids Buttons, or the casts to
         * the parameter types fail.
         */
        fun bind(view: View) = FragmentNotificationPromoBinding(
            view, ViewCompat.requireViewById(view, R.id.container), ViewCompat.requireViewById(view, R.id.recycler_view),
            ViewCompat.requireViewById(view, R.id.primary_button), ViewCompat.requireViewById(view, R.id.secondary_button),
            ViewCompat.requireViewById(view, R.id.tertiary_button),
        )
    }
}
