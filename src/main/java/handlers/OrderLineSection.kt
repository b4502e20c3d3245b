package handlers

import android.location.Location
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import com.xwray.groupie.Group
import com.xwray.groupie.Section
import auctionitems.formatPrice
import location.SearchLocation
import nl.brasario.auctionplatform.R
import orders.Line
import ordersections.OrderRowItem

/**
 * The order line info list: the line's name and price, its own items ([children], such as its
 * reservation), where it is to be had as far as the cookie consent allows, and its action.
 */
class OrderLineSection(
    private val onUrlClicked: (String) -> Unit,
    private val onUriClicked: (Uri) -> Unit,
    onAuctionClicked: () -> Unit,
    private val onClickAcceptConsent: () -> Unit,
    private val onClickShowLocation: () -> Unit,
) : Section() {
    var selectedLine: Line? = null
    var consentGiven: Boolean? = null
    var location: SearchLocation.Coordinates? = null

    val children = Section()
    private val header = Section()
    private val place = Section()
    private val action = Section()

    /** Makes the reservation of the voucher's code, on the line's reservation page. */
    val onClickMakeReservation: (String) -> Unit = { selectedLine?.reservation?.url?.let(onUrlClicked) }

    /** Opens the lot the line was won in. */
    val actionListener: () -> Unit = onAuctionClicked

    init {
        addAll(listOf(header, children, place, action))
    }

    /**
     * Shows the line anew, with its place as far as the consent allows.
     */
    fun reset() {
        header.update(listOfNotNull(selectedLine?.let(::LineItem)))
        update()
    }

    /**
     * Shows where the line is to be had: without the functional cookies only an offer to accept
     * them; with them, the place on the map and its distance once the user's location is known.
     */
    fun update() {
        val latitude = selectedLine?.latitude
        val longitude = selectedLine?.longitude
        place.update(
            when {
                latitude == null || longitude == null -> emptyList()
                consentGiven != true -> listOf(ConsentItem(onClickAcceptConsent))
                else -> listOf(PlaceItem(latitude, longitude, location, onUriClicked, onClickShowLocation))
            },
        )
    }

    fun addAction(item: Group) = action.update(listOf(item))

    fun clearAction() = action.clear()
}

private class LineItem(val line: Line) : OrderRowItem() {
    override fun bind(view: View, title: TextView, text: TextView, button: Button, button2: Button) {
        title.text = line.name
        text.text = formatPrice(line.price, "EUR")
        button.offer(null) {}
        button2.offer(null) {}
    }
}

private class ConsentItem(private val onClickAcceptConsent: () -> Unit) : OrderRowItem() {
    override fun bind(view: View, title: TextView, text: TextView, button: Button, button2: Button) {
        title.setText(R.string.order_line_location)
        text.setText(R.string.order_line_location_consent)
        button.offer(R.string.order_line_cookie_settings, onClickAcceptConsent)
        button2.offer(null) {}
    }
}

/**
 * The place at [latitude], [longitude]: it opens on the map, and with the user's [location] it
 * says how far away it is; without, it offers to find it.
 */
private class PlaceItem(
    private val latitude: Double,
    private val longitude: Double,
    private val location: SearchLocation.Coordinates?,
    private val onUriClicked: (Uri) -> Unit,
    private val onClickShowLocation: () -> Unit,
) : OrderRowItem() {
    override fun bind(view: View, title: TextView, text: TextView, button: Button, button2: Button) {
        title.setText(R.string.order_line_location)
        text.text = location?.let {
            val distance = FloatArray(1)
            Location.distanceBetween(it.latitude, it.longitude, latitude, longitude, distance)
            view.context.getString(R.string.order_line_distance, distance[0] / 1000)
        } ?: "%.4f, %.4f".format(latitude, longitude)
        button.offer(R.string.order_line_show_on_map) { onUriClicked(Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude")) }
        button2.offer(R.string.order_line_show_distance.takeIf { location == null }, onClickShowLocation)
    }
}

/**
 * A button that opens the lot.
 */
class ViewAuctionItem(private val listener: () -> Unit) : OrderRowItem() {
    override fun bind(view: View, title: TextView, text: TextView, button: Button, button2: Button) {
        title.isVisible = false
        text.isVisible = false
        button.offer(R.string.order_line_view_lot, listener)
        button2.offer(null) {}
    }
}
