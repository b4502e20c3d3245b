/*
 * Shows a section heading as a bold text row padded from a style resource. The label comes from
 * resolving a DialogText in the view's context, and bind applies the padding and bold typeface
 * after TextRowItem's own bind has run.
 */
package header

import android.widget.TextView
import androidx.viewbinding.ViewBinding
import auctionitems.TextRowItem
import databinding.DetailTextBinding
import nl.brasario.auctionplatform.R
import text.DialogText
import text.resolve

/**
 * The bold heading [string] of a part of a list, with the padding of the style [paddingStyle].
 */
class HeaderItem(private val string: DialogText, private val paddingStyle: Int) : TextRowItem() {
    override fun getLayout() = R.layout.item_search_text

    override fun text(view: TextView): CharSequence = string.resolve(view.context)

    override fun bind(viewBinding: ViewBinding, position: Int) {
        super.bind(viewBinding, position)
        val text = (viewBinding as DetailTextBinding).root
        val style = text.context.obtainStyledAttributes(paddingStyle, intArrayOf(android.R.attr.padding))
        // Index 0 is the padding attribute; when the style sets none, the view's current top
        // padding is used for all four sides.
        val padding = style.getDimensionPixelSize(0, text.paddingTop)
        style.recycle()
        text.setPadding(padding, padding, padding, padding)
        text.setTypeface(null, android.graphics.Typeface.BOLD)
    }
}
