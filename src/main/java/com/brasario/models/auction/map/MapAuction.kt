package com.brasario.models.auction.map

/**
 * A lot as the map shows it: where it is, and what the sheet tells of it.
 */
data class MapAuction(
    val id: String,
    val title: String,
    val price: Long,
    val endDate: Long,
    val image: String,
    val latitude: Double,
    val longitude: Double,
    val categoryId: String? = null,
)
