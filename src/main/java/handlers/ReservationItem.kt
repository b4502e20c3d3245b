/*
 * Renders one order line as a list row with its name, an optional validity date and a reserve
 * button, and hands the line's code to a callback when the button is tapped. initializeViewBinding
 * looks up the three child views and throws if any is absent; bind then fills them from the line.
 * Row identity is the line id, while content equality compares the whole line. A line with the
 * same id but changed data is therefore rebound in place.
 */
package handlers

import databinding.ReservationItemBinding
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import auction.ui.items.DecoratedItem
import com.xwray.groupie.Item
import java.text.SimpleDateFormat
import java.util.Locale
import orders.Line
import androidx.viewbinding.ViewBindings

class ReservationItem(
    val line: Line,
    val onClickMakeReservation: (String) -> Unit
) : DecoratedItem() {

    override fun bind(binding: ViewBinding, position: Int) {
        binding as ReservationItemBinding
        binding.tvName.text = line.name
        binding.tvValidity.apply {
            // The validity text is hidden when there is no validUntil. Otherwise the date is
            // formatted as two-digit day, full month name and four-digit year, in a Locale built
            // from a string resource, and inserted into a formatted string resource.
            isVisible = line.details?.validUntil != null
            line.details?.validUntil?.let { validUntil ->
                text = binding.root.context.getString(
                    2132083640,
                    SimpleDateFormat("dd MMMM yyyy", Locale(binding.root.context.getString(2132082801))).format(validUntil)
                )
            }
        }

        binding.btnReserve.apply {
            // The button shows only when a code exists. The listener re-reads the code at tap time
            // and does nothing if it has become null.
            isVisible = line.details?.code != null
            setOnClickListener { line.details?.code?.let(onClickMakeReservation) }
        }
    }

    override fun isSameAs(other: Item<*>) = other is ReservationItem && other.line.id == line.id

    override fun hasSameContentAs(other: Item<*>) = other is ReservationItem && other.line == line

    override fun getLayout() = 2131624311
    override fun initializeViewBinding(view: View): ViewBinding {
        // Tracks the id of the view being looked up, for the error message.
        var id = 2131427743
        // Views are checked in the order button, name, validity. The first missing one leaves its
        // id in id, so the error below names that view.
        val button = ViewBindings.findChildViewById<View>(view, 2131427743) as Button?
        if (button != null) {
            id = 2131428965
            val tvName = ViewBindings.findChildViewById<View>(view, 2131428965) as TextView?
            if (tvName != null) {
                id = 2131428972
                val tvValidity = ViewBindings.findChildViewById<View>(view, 2131428972) as TextView?
                if (tvValidity != null) {
                    return ReservationItemBinding(view as LinearLayout, button, tvName, tvValidity)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
