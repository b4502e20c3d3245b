package com.brasario.models.auction.map

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.text.NumberFormat

/**
 * A lot as the map shows it: where it is, and what the sheet tells of it.
 */
data class MapAuction(
    val id: String,
    val title: String,
    val price: Price,
    val endDate: Long,
    val image: String,
    val latitude: Double,
    val longitude: Double,
    val categoryId: String? = null,
)

/**
 * A price in cents (a number in the back end's answer), written in euros as the lot page shows it,
 * after the euro sign that the sheets put before it.
 */
data class Price(val cents: Long) {
    override fun toString(): String =
        NumberFormat.getNumberInstance().apply { minimumFractionDigits = 2; maximumFractionDigits = 2 }.format(cents / 100.0)

    companion object Adapter {
        @FromJson fun fromJson(cents: Long) = Price(cents)

        @ToJson fun toJson(price: Price) = price.cents
    }
}
