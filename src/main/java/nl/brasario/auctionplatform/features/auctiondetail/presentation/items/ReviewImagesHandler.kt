/*
 * Opens the image view destination for one customer review. It builds one list of image resources
 * from the review's image URLs followed by its videos. It then passes that list and the tapped
 * position in a Bundle to the fragment's navigation controller.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.fragment.findNavController
import com.brasario.domain.review.model.CustomerReview
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter
import nl.brasario.auctionplatform.uibinding.ImageResource

class ReviewImagesHandler(private val presenter: AuctionDetailPresenter) : (CustomerReview, Int) -> Unit {
    override fun invoke(review: CustomerReview, position: Int) {
        // Images come first, so a review with 3 images and 2 videos puts the videos at indices 3
        // and 4 of the array.
        val images = review.images.map { ImageResource.Url(it.url) } + review.videos.map { ImageResource.Video(it) }
        val navController = presenter.fragment.findNavController()
        val resources = images.toTypedArray()
        val bundle = Bundle()
        bundle.putInt("selectedPosition", position)
        @Suppress("UNCHECKED_CAST")
        bundle.putParcelableArray("images", resources as Array<Parcelable>)
        navController.navigate(R.id.imageView, bundle, null, null)
    }
}
