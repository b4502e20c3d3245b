package extensions

import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import coil.load
import com.brasario.models.auction.AuctionMini
import nl.brasario.auctionplatform.uibinding.ImageResource
import text.DialogPlainText
import text.DialogText
import text.DialogTextResource
import text.UiText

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
    if (label == null) setImageDrawable(null) else loadImage(label)
}

/**
 * Shows [image]; a video shows its still.
 */
fun ImageView.loadImage(image: ImageResource) {
    when (image) {
        is ImageResource.Drawable -> setImageResource(image.resId)
        is ImageResource.Svg -> load(image.url)
        is ImageResource.Cdn -> load(image.url)
        is ImageResource.Url -> load(image.url)
        is ImageResource.Video -> load(image.video.thumbnailUrl)
    }
}

/**
 * Shows [uiText], with its links.
 */
fun TextView.setUiText(uiText: UiText<*>) {
    text = HtmlCompat.fromHtml(uiText.text(context), HtmlCompat.FROM_HTML_MODE_COMPACT)
}
