package adapters

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

/**
 * The adapter of a screen's list of items and sections.
 */
class ItemsAdapter : GroupAdapter<GroupieViewHolder>()
