/*
 * Renders a NonCategory entry as a list row with a localized title, a "new" marker and a tap
 * callback. q wraps the inflated view in a NonCategoryBinding, and n then fills it. f compares
 * whole items while h compares only ids, splitting identity from content the same way CategoryItem
 * does.
 */
package categories.ui

import P2.a_2
import Q6.e_2
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import auction.ui.items.ComponentSettings
import auction.ui.items.DecoratedItem
import bb.j_2
import databinding.NonCategoryBinding
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.categories.model.NonCategory
import qc.k

class NonCategoryItem(
    val item: NonCategory,
    val onNonCategoryClickListener: k
) : DecoratedItem(ComponentSettings()) {
    override fun d(): Int = R.layout.item_non_category

    override fun f(other: j_2): Boolean {
        return other is NonCategoryItem && other.item == item
    }

    override fun h(other: j_2): Boolean {
        return other is NonCategoryItem && other.item.id == item.id
    }

    override fun n(holder: a_2, position: Int) {
        val binding = holder as NonCategoryBinding
        with(binding.root) {
            // item.title is used as a string resource id and resolved through the root view's
            // context, so the text comes from the current resources rather than being stored in
            // the item.
            binding.title.text = context.getString(item.title)

            setOnClickListener { onNonCategoryClickListener(item) }

            // GONE rather than INVISIBLE, so the marker takes no space when the item is not new.
            binding.tvNew.visibility = if (item.isNew) View.VISIBLE else View.GONE
        }
    }

    // Looks up the required child views and fails with the missing view's resource name.
    override fun q(view: View): a_2 {
        var id = 2131428911
        val tvNew: View? = e_2.i(view, 2131428911)
        if (tvNew != null) {
            id = 2131428965
            val title: View? = e_2.i(view, 2131428965)
            if (title != null) {
                return NonCategoryBinding(view as LinearLayout, tvNew as TextView, title as TextView)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
