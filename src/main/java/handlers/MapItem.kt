/*
 * Shows one location as a map inside a list row, optionally with the current location as an extra
 * marker. It forwards the map's show-location control to a callback. createBinding finds the map
 * child view and pairs it with the root layout; bind then pushes the markers and the listener into
 * that map.
 */
package handlers

import databinding.MapItemBinding
import viewutils.ContextUtils
import android.view.View
import android.widget.LinearLayout
import bindings.ItemBinding
import auction.ui.items.DecoratedItem
import adapter.Item
import com.brasario.components.ui.map.MapComponent
import locations.Location
import markers.MapMarker

class MapItem(
    val location: Location,
    val onClickShowLocation: () -> Unit,
    val currentLocation: Location?
) : DecoratedItem() {
    override fun getLayoutRes() = 2131624312

    override fun createBinding(view: View): ItemBinding {
        // The map child must exist. When it is missing, the resource name is looked up so the
        // thrown NullPointerException names the view.
        val component = ContextUtils.findChildView(view, 2131428373) as MapComponent?
        if (component == null) {
            val resourceName = view.resources.getResourceName(2131428373)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The root view must be a LinearLayout, otherwise the cast throws.
        return MapItemBinding(view as LinearLayout, component)
    }

    /**
     * Any two MapItems count as the same item, so a list keeps one row for them. isContentSame
     * then compares both locations to decide whether to rebind.
     */
    override fun isItemSame(other: Item) = other is MapItem
    override fun isContentSame(other: Item) = other is MapItem && other.location == location && other.currentLocation == currentLocation

    override fun bind(binding: ItemBinding, position: Int) {
        binding as MapItemBinding

        // When currentLocation is null, no current-location marker is passed to the map.
        val currentLocationMarker = currentLocation?.let { MapMarker(it, null, null) }

        val markers = listOf(MapMarker(location, null, null))

        with(binding.map) {
            setMarkers(markers, currentLocationMarker)
            setShowLocationClickListener(onClickShowLocation)
        }
    }
}
