package auctions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import nl.brasario.auctionplatform.features.inyourarea.model.AuctionsByLocation
import nl.brasario.auctionplatform.features.locationdialog.model.CategoryLocation
import nl.brasario.auctionplatform.features.map.AuctionsMapApiService

/**
 * The open lots around a place, from the back end's map lots.
 */
class AuctionRepository(private val service: AuctionsMapApiService) {
    fun auctionsFor(location: CategoryLocation): Flow<AuctionsByLocation> = flow {
        emit(
            AuctionsByLocation(
                location,
                service.getAuctions(
                    location.latitude - AREA_DEGREES,
                    location.longitude - AREA_DEGREES,
                    location.latitude + AREA_DEGREES,
                    location.longitude + AREA_DEGREES,
                    "",
                ),
            )
        )
    }

    companion object {
        /**
         * How far around the place lots count as near, in degrees each way (some 50 km).
         */
        private const val AREA_DEGREES = 0.5
    }
}
