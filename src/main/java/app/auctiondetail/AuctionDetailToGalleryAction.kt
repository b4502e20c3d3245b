/*
 * Navigation directions to the gallery destination that put the selected position and the image
 * array into a Bundle under "selectedPosition" and "images". equals, hashCode and toString are
 * written out because a data class compares array properties by reference; these compare and print
 * the array contents.
 */
package app.auctiondetail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.uibinding.ImageResource
import java.util.Arrays

data class AuctionDetailToGalleryAction(val selectedPosition: Int, val images: Array<out ImageResource>) : NavDirections {
    override val actionId: Int
        get() {
            return R.id.actionAuctionDetailToGallery
        }

    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putInt("selectedPosition", selectedPosition)
            result.putParcelableArray("images", images as Array<Parcelable>)
            return result
        }

    override fun toString(): String {
        return "AuctionDetailToGallery(selectedPosition=${selectedPosition}, images=${images.contentToString()})"
    }

    override fun hashCode(): Int {
        // Example: position 2 gives 62 plus the content hash of the images, so equal arrays in
        // separate instances hash alike.
        return selectedPosition * 31 + Arrays.hashCode(images)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuctionDetailToGalleryAction) return false
        if (this.selectedPosition != other.selectedPosition) return false
        if (!this.images.contentEquals(other.images)) return false
        return true
    }
}
