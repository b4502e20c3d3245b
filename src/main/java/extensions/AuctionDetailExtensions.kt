package extensions

import android.widget.TextView
import com.brasario.models.auction.AuctionMini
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
