package nl.brasario.auctionplatform.features.map.model

import nl.brasario.auctionplatform.features.map.presentation.AllCategory
import nl.brasario.auctionplatform.features.map.presentation.LiveAuctionCategory
import nl.brasario.auctionplatform.features.map.presentation.Region

/**
 * The choices of the map's filter sheet: all lots, lots live now, or one of the regions.
 */
data class MapCategories(val allCategory: AllCategory, val liveAuctionCategory: LiveAuctionCategory, val regions: List<Region>)
