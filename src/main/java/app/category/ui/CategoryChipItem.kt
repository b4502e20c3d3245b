/*
 * Renders one category as a button, with separate layouts for the selected and unselected state. A
 * click either reports the category as chosen or clears the choice, depending on the selected flag
 * fixed at construction, so the chip never flips its own state; the list must be rebuilt for that.
 * When a theme key is given, colours from that key's scheme tint the background, the text and, on
 * a MaterialButton, the icon, with the two shades swapped between the states.
 */
package app.category.ui

import databinding.CategoryChipBinding
import bindingutils.ContextUtils
import auction.ui.items.ComponentSettings
import auction.ui.items.DecoratedItem
import adapter.FlexibleItem
import com.brasario.models.auction.category.Category
import com.google.android.material.button.MaterialButton
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.dynamictheme.ThemeProvider
import nl.brasario.auctionplatform.dynamictheme.model.DynamicColor
import android.content.res.ColorStateList
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import logging.LogForest

class CategoryChipItem(
    val category: Category,
    val selected: Boolean,
    val onCategorySelected: (Category) -> Unit,
    val onCategoryUnselected: () -> Unit,
    val themeProvider: ThemeProvider,
    val themeKey: String?,
    settings: ComponentSettings
) : DecoratedItem<CategoryChipBinding>(settings) {

    override fun getLayoutRes(): Int {
        // Selection picks the layout, so the two states can differ in structure and not only in
        // the colours set in bind.
        return if (selected) R.layout.category_chip_selected else R.layout.category_chip_unselected
    }

    override fun isContentSame(other: FlexibleItem<*, *>): Boolean {
        // Content equality covers every value bind reads that can change between rebuilds:
        // category, selection and theme key. The callbacks and theme provider are left out.
        return other is CategoryChipItem && other.category == category && other.selected == selected && other.themeKey == themeKey
    }

    override fun isItemSame(other: FlexibleItem<*, *>): Boolean {
        // Identity rests only on the category id, so a chip whose selection or name changes counts
        // as the same item with new content.
        return other is CategoryChipItem && other.category.id == category.id
    }

    override fun bind(viewBinding: CategoryChipBinding, position: Int) {
        val label = category.name
        viewBinding.categoryButton.text = label
        viewBinding.categoryButton.isSelected = selected

        // The listener acts on the selected value captured when the item was built. Tapping a
        // selected chip calls onCategoryUnselected with no argument, and tapping any other chip
        // passes this category.
        viewBinding.categoryButton.setOnClickListener {
            if (selected) {
                onCategoryUnselected()
            } else {
                onCategorySelected(category)
            }
        }

        // With no theme key, no tint or text colour is set here, so the button keeps what the
        // layout or an earlier bind gave it.
        themeKey?.let {
            val theme = themeProvider.getColorScheme(it)

            // The states swap shades: a selected chip has a DYNAMIC200 background with DYNAMIC300
            // text, and an unselected chip the reverse.
            val bgColor =
                if (selected) theme(DynamicColor.DYNAMIC200) else theme(DynamicColor.DYNAMIC300)
            val fgColor =
                if (selected) theme(DynamicColor.DYNAMIC300) else theme(DynamicColor.DYNAMIC200)

            // A shade missing from the scheme leaves that property untouched rather than clearing
            // it.
            bgColor?.let {
                viewBinding.categoryButton.backgroundTintList = ColorStateList.valueOf(it)
            }
            fgColor?.let {
                viewBinding.categoryButton.setTextColor(it)
                if (viewBinding.categoryButton is MaterialButton) {
                    (viewBinding.categoryButton as MaterialButton).iconTint = ColorStateList.valueOf(it)
                } else {
                    // Only a MaterialButton supports an icon tint
                    LogForest.forest.warn()
                }
            }
        }
    }

    override fun createBinding(view: View): CategoryChipBinding {
        // A missing category_button fails at once with its resource name, and the cast below
        // throws if the root is not a FrameLayout.
        val button = ContextUtils.findChildViewById(view, R.id.category_button) as Button?
        if (button == null) {
            val resourceName = view.resources.getResourceName(R.id.category_button)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        return CategoryChipBinding(view as FrameLayout, button)
    }
}
