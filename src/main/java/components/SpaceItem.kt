package components

import android.widget.TextView
import auctionitems.TextRowItem

/**
 * Empty room of [lines] lines above a list.
 */
class SpaceItem(private val lines: Int) : TextRowItem() {
    override fun text(view: TextView): CharSequence {
        view.setLines(lines)
        return ""
    }
}
