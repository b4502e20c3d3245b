package directbuy

import android.view.View
import android.widget.Button
import androidx.viewbinding.ViewBinding
import auction.ui.items.DecoratedItem
import databinding.DetailButtonBinding
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.dynamictheme.ThemeProvider

/**
 * The button that buys an open lot at once while its bids are in the direct-buy range.
 */
class DirectBuyItem(
    private val auctionId: String?,
    private val themeProvider: ThemeProvider?,
    private val listener: () -> Unit,
) : DecoratedItem() {
    override fun getLayout() = R.layout.item_auction_detail_button

    override fun initializeViewBinding(view: View) = DetailButtonBinding(view as Button)

    override fun bind(viewBinding: ViewBinding, position: Int) {
        val button = (viewBinding as DetailButtonBinding).root
        button.setText(R.string.direct_buy)
        button.setOnClickListener { listener() }
    }
}
