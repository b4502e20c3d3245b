package auction.ui.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.xwray.groupie.Group
import com.xwray.groupie.Section
import nl.brasario.auctionplatform.R
import text.DialogText
import text.resolve

object ExpandableSections {
    /**
     * A header titled [label] that shows [content] under it while expanded; a tap on the header
     * opens or closes it. A [color] tints the title.
     */
    fun create(label: DialogText, content: Group, expanded: Boolean, color: Int?): Group {
        val section = Section()
        section.setHeader(ExpandableHeaderItem(label, color) { isExpanded -> section.update(if (isExpanded) listOf(content) else emptyList()) }.also { it.expanded = expanded })
        return section
    }
}

/**
 * The header of an expandable section; [onToggle] gets the new state.
 */
class ExpandableHeaderItem(
    private val label: DialogText,
    private val color: Int?,
    private val onToggle: (Boolean) -> Unit
) : DecoratedItem() {
    var expanded = false
        set(value) {
            field = value
            onToggle(value)
        }

    override fun getLayout() = R.layout.item_expandable_header

    override fun initializeViewBinding(view: View) = ViewBinding { view }

    override fun bind(viewBinding: ViewBinding, position: Int) {
        val root = viewBinding.root
        val title = ViewCompat.requireViewById<TextView>(root, R.id.title)
        title.text = label.resolve(root.context)
        color?.let(title::setTextColor)
        // The arrow points down while closed and up while open.
        ViewCompat.requireViewById<ImageView>(root, R.id.expand).rotation = if (expanded) 180f else 0f
        // The section's update on toggling redraws this header too.
        root.setOnClickListener { expanded = !expanded }
    }
}
