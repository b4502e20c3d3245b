/*
 * Binds one customer review into a recycled row: the name, date, star rating and comment are set
 * from the review, and the picture strip is rebuilt from the review's image list on each bind. The
 * binding is a bare wrapper around the row view, so bind looks up every child by id each time
 * instead of holding generated fields.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items.review

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import auction.ui.items.ComponentSettings
import auction.ui.items.DecoratedItem
import com.brasario.domain.review.model.CustomerReview
import extensions.loadImage
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.uibinding.ImageResource
import java.text.DateFormat
import java.util.Locale

/**
 * One customer's review: name, date, stars, comment and pictures; a tap on a picture hands on its
 * position to [onVote].
 */
class ReviewItem(
    private val review: CustomerReview,
    private val locale: Locale,
    private val onVote: (Int) -> Unit,
    settings: ComponentSettings
) : DecoratedItem(settings) {
    override fun getLayout() = R.layout.item_review

    /**
     * Wraps the row's own view as the binding; no child views are cached, so bind finds them by
     * id, and requireViewById throws if the layout lacks one.
     */
    override fun initializeViewBinding(view: View) = ViewBinding { view }

    override fun bind(viewBinding: ViewBinding, position: Int) {
        val root = viewBinding.root
        ViewCompat.requireViewById<TextView>(root, R.id.name).text = review.customerName
        // The date uses the given locale's medium style, so the same review date reads differently
        // from one locale to another.
        ViewCompat.requireViewById<TextView>(root, R.id.date).text =
            DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(review.createdAt)
        ViewCompat.requireViewById<RatingBar>(root, R.id.stars).rating = review.stars
        ViewCompat.requireViewById<TextView>(root, R.id.comment).text = review.comment
        val images = ViewCompat.requireViewById<LinearLayout>(root, R.id.images)
        // Rows are recycled, so the strip is cleared first; without this a reused row would keep
        // the previous review's pictures next to the new ones. A review with no images leaves the
        // strip empty.
        images.removeAllViews()
        review.images.forEachIndexed { index, image ->
            val view = LayoutInflater.from(root.context).inflate(R.layout.item_review_image, images, false) as ImageView
            view.loadImage(ImageResource.Url(image.thumbnailUrl))
            // Each picture passes its index in review.images, so the third thumbnail passes 2.
            view.setOnClickListener { onVote(index) }
            images.addView(view)
        }
    }
}
