package nl.brasario.auctionplatform.features.auctiondetail.presentation

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Which lot page to open: a lot by its id (with its ERP id and web address when known), a
 * supplier's page, or a direct deal.
 */
sealed class AuctionDetailParameter : Serializable, Parcelable {
    data class Auction(val auctionId: String, val erpId: String? = null, val url: String? = null) : AuctionDetailParameter() {
        val id get() = auctionId
    }

    data class Supplier(val supplierId: String) : AuctionDetailParameter() {
        val id get() = supplierId
    }

    object DirectDeal : AuctionDetailParameter()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AuctionDetailParameter> {
            override fun createFromParcel(source: Parcel) = source.readSerializable() as AuctionDetailParameter

            override fun newArray(size: Int) = arrayOfNulls<AuctionDetailParameter>(size)
        }
    }
}
