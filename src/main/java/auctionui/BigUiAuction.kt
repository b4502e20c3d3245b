/*
 * Holds the data a large lot card draws and the card that draws part of it. The view inflates its
 * layout into itself once and keeps the title and price text views. setData resolves those two
 * DialogText values against the view's context and writes them into the views.
 */
package auctionui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.uibinding.ImageResource
import text.DialogText
import text.resolve

/**
 * A lot as a large card shows it.
 */
data class BigUiAuction(
    val id: String,
    val image: ImageResource,
    val badge: ImageResource?,
    val title: DialogText,
    val price: DialogText,
    val endDate: Long,
    val subtitle: DialogText?,
    val status: DialogText?,
)

/**
 * A large card of one lot: its name and price.
 */
class BigAuctionView(context: Context, attributes: AttributeSet?) : LinearLayout(context, attributes) {
    private val title: TextView
    private val price: TextView

    /**
     * requireViewById throws if the inflated layout lacks either id, so a wrong layout fails when
     * the card is built rather than in setData.
     */
    init {
        orientation = VERTICAL
        inflate(context, R.layout.component_big_auction, this)
        title = requireViewById(R.id.title)
        price = requireViewById(R.id.price)
    }

    fun setData(auction: BigUiAuction) {
        title.text = auction.title.resolve(context)
        price.text = auction.price.resolve(context)
    }
}
