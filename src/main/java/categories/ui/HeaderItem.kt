/*
 * Shows one header string as a list row, binding it straight into the layout's root TextView.
 */
package categories.ui

import P2.a_2
import android.view.View
import android.widget.TextView
import auction.ui.items.DecoratedItem
import bb.j_2
import databinding.HeaderBinding
import nl.brasario.auctionplatform.R

class HeaderItem(
    val header: String
) : DecoratedItem() {
    override fun d(): Int = R.layout.item_header

    override fun f(other: j_2): Boolean {
        return other is HeaderItem && other.header == header
    }

    /**
     * Unlike f, which also compares the text, this accepts any HeaderItem, so two headers with
     * different text pass this check.
     */
    override fun h(other: j_2): Boolean {
        return other is HeaderItem
    }

    override fun n(holder: a_2, position: Int) {
        val binding = holder as HeaderBinding
        binding.text.text = header
    }

    override fun q(view: View): a_2 {
        return HeaderBinding(view as TextView)
    }
}
