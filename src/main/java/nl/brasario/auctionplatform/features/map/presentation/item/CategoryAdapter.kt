/*
 * Turns the map's filter choices into a groupie section of chips. setCategories flattens them into
 * one list and rebuilds the items. A tap on a chip goes to the adapter's callback and then
 * rebuilds again, so the chips show any selection the callback set on the shared MapCategory
 * objects.
 */
package nl.brasario.auctionplatform.features.map.presentation.item

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import auction.ui.items.DecoratedItem
import com.xwray.groupie.Section
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.map.model.MapCategories
import nl.brasario.auctionplatform.features.map.presentation.MapCategory

/**
 * The filter sheet's choices, one chip each; a tap hands the chip's category to [onCategoryClick]
 * and shows the new selection.
 */
class CategoryAdapter(private val onCategoryClick: (MapCategory) -> Unit) : Section() {
    private var categories = emptyList<MapCategory>()

    fun setCategories(mapCategories: MapCategories) {
        // All and Live always come first. Example: two regions give four chips, in the order All,
        // Live, first region, second region.
        categories = listOf(mapCategories.allCategory, mapCategories.liveAuctionCategory) + mapCategories.regions
        show()
    }

    private fun show(): Unit = update(categories.map { CategoryItem(it) { category -> onCategoryClick(category); show() } })
}

class CategoryItem(private val category: MapCategory, private val onClick: (MapCategory) -> Unit) : DecoratedItem() {
    override fun getLayout() = R.layout.item_map_category

    override fun initializeViewBinding(view: View) = ViewBinding { view }

    override fun bind(viewBinding: ViewBinding, position: Int) {
        val chip = viewBinding.root as TextView
        chip.text = category.title
        chip.isSelected = category.isSelected
        // The chip does not toggle its own state; the callback and the rebuild after it decide
        // what shows as selected.
        chip.setOnClickListener { onClick(category) }
    }
}
