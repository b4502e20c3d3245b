package header

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import auction.ui.items.DecoratedItem
import databinding.SearchTextBinding
import nl.brasario.auctionplatform.R
import text.DialogText
import text.resolve

/**
 * The bold heading [string] of a part of a list, with the padding of the style [paddingStyle].
 */
class HeaderItem(private val string: DialogText, private val paddingStyle: Int) : DecoratedItem() {
    override fun getLayout() = R.layout.item_search_text

    override fun initializeViewBinding(view: View) = SearchTextBinding(view as TextView)

    override fun bind(viewBinding: ViewBinding, position: Int) {
        val text = (viewBinding as SearchTextBinding).root
        val style = text.context.obtainStyledAttributes(paddingStyle, intArrayOf(android.R.attr.padding))
        val padding = style.getDimensionPixelSize(0, text.paddingTop)
        style.recycle()
        text.setPadding(padding, padding, padding, padding)
        text.setTypeface(null, android.graphics.Typeface.BOLD)
        text.text = string.resolve(text.context)
        text.setOnClickListener(null)
    }
}
