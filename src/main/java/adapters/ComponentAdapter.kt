package adapters

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/**
 * A list of component items in a grid of [columns].
 */
class ComponentAdapter : GroupAdapter<GroupieViewHolder>() {
    var columns by ::spanCount

    fun submitList(items: List<Item<*>>) = update(items)
}
