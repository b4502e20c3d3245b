package nl.brasario.auctionplatform.features.locationdialog.model

import java.util.Date

/**
 * A row of the table `auto_complete_history`: a place the user chose, and when.
 */
data class AutoCompleteHistoryEntity(val placeId: String, val cityName: String, val lastModified: Date)
