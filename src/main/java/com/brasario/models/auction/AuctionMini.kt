package com.brasario.models.auction

import android.os.Parcel
import android.os.Parcelable

/**
 * What a lot page shows at once, before its details are loaded: the lot's name and auction, its
 * images and label, when it closes, its theme and whether it is a favourite.
 */
data class AuctionMini(
    val id: String,
    val sourceId: String?,
    val title: String?,
    val subtitle: String?,
    val images: List<String>?,
    val promoLabel: String?,
    val type: PromotionType,
    val caseId: String?,
    val endDate: Long?,
    val theme: String?,
    val bidCount: Int,
    val isFavorite: Boolean?,
    val category: String?,
    val code: String? = null,
    val status: AuctionStatus = AuctionStatus.RUNNING,
) : Parcelable {
    val favorite get() = isFavorite

    /**
     * Whether this is the lot with any of these ids.
     */
    fun matches(erpProductId: String, productId: String?, subscriptionId: String?) =
        id == erpProductId || id == productId || (subscriptionId != null && code == subscriptionId)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(listOf(id, sourceId, title, subtitle, images, promoLabel, type.name, caseId, endDate, theme, bidCount, isFavorite, category, code, status.name))
    }

    companion object CREATOR : Parcelable.Creator<AuctionMini> {
        override fun createFromParcel(source: Parcel): AuctionMini {
            val v = source.readValue(AuctionMini::class.java.classLoader) as List<*>
            @Suppress("UNCHECKED_CAST")
            return AuctionMini(
                v[0] as String, v[1] as String?, v[2] as String?, v[3] as String?, v[4] as List<String>?, v[5] as String?,
                PromotionType.valueOf(v[6] as String), v[7] as String?, v[8] as Long?, v[9] as String?, v[10] as Int,
                v[11] as Boolean?, v[12] as String?, v[13] as String?, AuctionStatus.valueOf(v[14] as String),
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<AuctionMini>(size)
    }
}

enum class PromotionType { AUCTION }

/**
 * Where a lot stands; the lot page's label follows it.
 */
enum class AuctionStatus { NEW, CLOSING_SOON, CLOSED, RUNNING }
