/*
 * Renders one Category as a list row. getLayout names the layout, initializeViewBinding wraps the
 * inflated view in a CategoryBinding, and bind fills that binding and forwards taps to the
 * callback. isSameAs matches rows by category id, while hasSameContentAs compares the whole
 * category, so a category whose fields change under the same id counts as the same row with new
 * content.
 */
package categories.ui

import androidx.appcompat.widget.LinearLayoutCompat
import android.view.View
import android.widget.TextView
import auction.ui.items.ComponentSettings
import auction.ui.items.DecoratedItem
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.xwray.groupie.Item
import com.brasario.models.auction.category.Category
import databinding.CategoryBinding
import nl.brasario.auctionplatform.R

class CategoryItem(
    val category: Category,
    val onCategoryClickListener: (Category) -> Unit
) : DecoratedItem(ComponentSettings()) {
    override fun getLayout(): Int = R.layout.item_category

    override fun hasSameContentAs(other: Item<*>): Boolean {
        return other is CategoryItem && other.category == category
    }

    override fun isSameAs(other: Item<*>): Boolean {
        return other is CategoryItem && other.category.id == category.id
    }

    override fun bind(holder: ViewBinding, position: Int) {
        val binding = holder as CategoryBinding
        binding.name.text = category.name
        // A null count leaves the count text empty instead of showing "null", while zero still
        // shows "0".
        if (category.count != null) {
            binding.count.text = category.count.toString()
        } else {
            binding.count.text = ""
        }
        // The listener is replaced on every bind, so a recycled view reports the category it
        // currently shows, not one it showed before.
        binding.root.setOnClickListener { onCategoryClickListener(category) }
    }

    // Looks up the required child views and fails with the missing view's resource name.
    override fun initializeViewBinding(view: View): ViewBinding {
        var id = 2131427634
        val count: View? = ViewBindings.findChildViewById(view, 2131427634)
        if (count != null) {
            id = 2131427780
            val name: View? = ViewBindings.findChildViewById(view, 2131427780)
            if (name != null) {
                return CategoryBinding(view as LinearLayoutCompat, count as TextView, name as TextView)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
