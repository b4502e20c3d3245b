/*
 * Stores one alarm row in the Room table alarm, keyed by lotId, and makes the same row Parcelable
 * so it can travel in a Bundle or Intent. The Parcel constructor rebuilds an instance by reading
 * the fields in exactly the order writeToParcel writes them.
 */
package nl.brasario.auctionplatform.features.alarm.database

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "alarm")
data class AlarmEntity(
    @PrimaryKey @JvmField val lotId: String,
    @JvmField val erpId: String,
    @JvmField val expiryTime: Date,
    @JvmField val title: String,
    @JvmField val url: String,
    @JvmField val image: Bitmap?,
) : Parcelable {
    /**
     * Reads must mirror writeToParcel field by field; a null string comes back as empty text,
     * while a null image stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readSerializable() as Date,
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readParcelable(Bitmap::class.java.classLoader),
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(lotId)
        dest.writeString(erpId)
        dest.writeSerializable(expiryTime)
        dest.writeString(title)
        dest.writeString(url)
        dest.writeParcelable(image, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds it when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<AlarmEntity> {
        override fun createFromParcel(parcel: Parcel): AlarmEntity {
            return AlarmEntity(parcel)
        }

        override fun newArray(size: Int): Array<AlarmEntity?> {
            return arrayOfNulls(size)
        }
    }
}
