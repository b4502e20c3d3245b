/*
 * Typed views for an order line info screen and for a reservation item. The screen's binding finds
 * its list, progress bar and button by id in bind(view), which throws on a missing id. The item
 * binding has no factory, so its caller passes the LinearLayout root and the three children.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import nl.brasario.auctionplatform.R

/**
 * Binding of fragment_order_line_info: the line's list, the progress shown until it is laid out,
 * and the reservation button.
 */
class OrderLineInfoBinding(
    private val rootView: View,
    val list: RecyclerView,
    val pbOrderLineInfoLoading: ProgressBar,
    val button: Button,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = OrderLineInfoBinding(
            view,
            ViewCompat.requireViewById(view, R.id.list),
            ViewCompat.requireViewById(view, R.id.pb_order_line_info_loading),
            ViewCompat.requireViewById(view, R.id.button),
        )
    }
}

/**
 * Holds a reservation row's reserve button and its name and validity texts.
 */
class ReservationItemBinding(
    private val rootView: LinearLayout,
    val btnReserve: Button,
    val tvName: TextView,
    val tvValidity: TextView,
) : ViewBinding {
    override fun getRoot() = rootView
}
