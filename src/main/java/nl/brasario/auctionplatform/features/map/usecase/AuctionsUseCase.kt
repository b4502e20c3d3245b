package nl.brasario.auctionplatform.features.map.usecase

import com.brasario.models.auction.map.MapAuction
import com.google.android.gms.maps.model.LatLng
import nl.brasario.auctionplatform.features.map.AuctionsMapApiService
import nl.brasario.auctionplatform.features.map.presentation.Region

/**
 * The lots of the map from the back end.
 */
class AuctionsUseCase(private val service: AuctionsMapApiService) {
    /**
     * The lots between two opposite corners, of the selected regions (of all when none is).
     */
    suspend operator fun invoke(northWest: LatLng, southEast: LatLng, categories: List<Region>): List<MapAuction> =
        service.getAuctions(
            minOf(northWest.latitude, southEast.latitude),
            minOf(northWest.longitude, southEast.longitude),
            maxOf(northWest.latitude, southEast.latitude),
            maxOf(northWest.longitude, southEast.longitude),
            categories.filter { it.isSelected }.joinToString(",") { it.id },
        )

    /**
     * The lots at one position, as the back end has them now.
     */
    suspend fun fetchUpdatedLocation(latitude: Double, longitude: Double): Result<List<MapAuction>> =
        runCatching { service.getAuctions(latitude, longitude, latitude, longitude, "") }
}
