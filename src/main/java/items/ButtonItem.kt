package items

import android.view.View
import android.widget.Button
import androidx.viewbinding.ViewBinding
import auction.ui.items.ComponentSettings
import auction.ui.items.DecoratedItem
import databinding.DetailButtonBinding
import nl.brasario.auctionplatform.R
import text.DialogText
import text.resolve

/**
 * A row with one button labelled [text]; a tap runs [callback].
 */
class ButtonItem(
    private val text: DialogText,
    val callback: () -> Unit,
    settings: ComponentSettings
) : DecoratedItem(settings) {
    override fun getLayout() = R.layout.item_auction_detail_button

    override fun initializeViewBinding(view: View) = DetailButtonBinding(view as Button)

    override fun bind(viewBinding: ViewBinding, position: Int) {
        val button = (viewBinding as DetailButtonBinding).root
        button.text = text.resolve(button.context)
        button.setOnClickListener { callback() }
    }
}
