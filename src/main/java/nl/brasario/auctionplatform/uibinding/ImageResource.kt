package nl.brasario.auctionplatform.uibinding

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import java.io.Serializable

/**
 * An image to show: an SVG label, a picture from the image service (CDN) or any web address, a
 * drawable of the app, or a video's still.
 */
sealed class ImageResource : Serializable, Parcelable {
    data class Svg(val url: String) : ImageResource()

    data class Cdn(val url: String) : ImageResource()

    data class Url(val url: String) : ImageResource()

    data class Drawable(@DrawableRes val resId: Int) : ImageResource()

    data class Video(val video: com.brasario.models.common.Video) : ImageResource()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageResource> {
            override fun createFromParcel(source: Parcel) = source.readSerializable() as ImageResource

            override fun newArray(size: Int) = arrayOfNulls<ImageResource>(size)
        }
    }
}
