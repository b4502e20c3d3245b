package nl.brasario.auctionplatform.features.map.presentation

import com.brasario.models.auction.map.MapAuction
import com.brasario.models.auction.map.Price
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/**
 * A choice of the map's filter sheet; the sheet marks the one selected.
 */
sealed class MapCategory(val title: String) {
    var isSelected = false
}

class AllCategory : MapCategory("All")

class LiveAuctionCategory : MapCategory("Live")

/**
 * A region of lots: one of the back end's categories.
 */
class Region(val id: String, title: String) : MapCategory(title)

/**
 * What the map clusters into markers.
 */
interface ClusterClientItem : ClusterItem

/**
 * A lot on the map.
 */
data class Auction(
    val id: String = "",
    val latLng: LatLng,
    val name: String,
    val price: Price,
    val endDate: Long,
    val imgUrl: String,
) : ClusterClientItem {
    override fun getPosition() = latLng

    override fun getTitle() = name

    override fun getSnippet(): String? = null

    override fun getZIndex(): Float? = null

    fun toMapAuction() = MapAuction(id, name, price, endDate, imgUrl, latLng.latitude, latLng.longitude)
}

/**
 * Whether the sheet shows, and whether what it shows was just updated.
 */
data class BottomSheetLiveData(val isShowing: Boolean, val didUpdate: Boolean)

/**
 * The lots the map shows as markers.
 */
data class MarkerLiveData(val auctions: List<ClusterClientItem>)
