package app.adapter

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/**
 * The adapter of a list made of sections, which tells where an item stands.
 */
class SectionListAdapter : GroupAdapter<GroupieViewHolder>() {
    val items: List<Item<*>> get() = (0 until itemCount).map(::getItem)

    /**
     * The item's position, or -1 when it is not in the list.
     */
    fun positionOf(item: Item<*>?): Int = item?.let(::getAdapterPosition) ?: -1
}
