/*
 * DiffUtil item callback whose checks depend on kind: 0 compares j_2 items through the old item's
 * h and f, and any other value compares DiffableModel ids and contents.
 */
package auction.ui.items

import androidx.recyclerview.widget.DiffUtil
import bb.j_2
import model.DiffableModel

class ItemDiffCallback(val kind: Int) : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when (kind) {
        0 -> (oldItem as j_2).h(newItem as j_2)
        else -> (oldItem as DiffableModel).getId() == (newItem as DiffableModel).getId()
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = when (kind) {
        0 -> (oldItem as j_2).f(newItem as j_2)
        else -> (oldItem as DiffableModel).areContentsTheSame(newItem as DiffableModel)
    }

    override fun getChangePayload(oldItem: Any, newItem: Any): Any? = when (kind) {
        // Only kind 1 returns a change payload, the model's mask; every other kind uses the
        // default payload.
        1 -> (oldItem as DiffableModel).getChangePayloadMask(newItem as DiffableModel)
        else -> super.getChangePayload(oldItem, newItem)
    }
}
