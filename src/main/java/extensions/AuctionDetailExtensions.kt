package extensions

import android.widget.ImageView
import android.widget.TextView
import coil.load
import com.brasario.models.auction.AuctionMini
import nl.brasario.auctionplatform.uibinding.ImageResource
import text.DialogPlainText
import text.DialogText
import text.DialogTextResource

/**
 * Shows a lot's status tag, or clears it.
 */
fun TextView.bindTag(tag: DialogText?) {
    text = when (tag) {
        is DialogTextResource -> context.getString(tag.resId, tag.formatArg)
        is DialogPlainText -> tag.text
        null -> null
    }
}

/**
 * The pager's list when only this lot is known.
 */
fun AuctionMini.singleAuctionList() = listOf(this)

/**
 * Shows a lot's promotion label, or clears it.
 */
fun ImageView.bindPromoLabel(label: ImageResource?) {
    when (label) {
        null -> setImageDrawable(null)
        is ImageResource.Drawable -> setImageResource(label.resId)
        is ImageResource.Svg -> load(label.url)
        is ImageResource.Cdn -> load(label.url)
        is ImageResource.Url -> load(label.url)
        is ImageResource.Video -> load(label.video.thumbnailUrl)
    }
}
