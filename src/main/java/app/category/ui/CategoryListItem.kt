/*
 * Holds a row of category chips, optionally preceded by a filter header button, and rebuilds the
 * whole item list on each setCategories call. The stored key decides which chip is selected, and
 * the public selectedCategoryName becomes the theme key for both the chips and the header icon.
 * Chips do not change their own state, so a new selection shows only after setCategories is called
 * again.
 */
package app.category.ui

import dimens.Spacing
import auction.ui.items.ComponentSettings
import adapter.FlexibleItem
import adapter.ListItem
import com.brasario.models.auction.category.Category
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.dynamictheme.ThemeProvider
import nl.brasario.auctionplatform.dynamictheme.model.DynamicColor
import nl.brasario.auctionplatform.uibinding.ImageResource
import textresource.DialogTextResource

class CategoryListItem(
    private val onCategorySelected: (Category) -> Unit,
    private val onCategoryUnselected: () -> Unit,
    private val themeProvider: ThemeProvider,
    private val onHeaderClicked: (() -> Unit)?
) : ListItem() {

    /**
     * Stored only to be compared with each category id when chips are built.
     */
    private var selectedCategoryKey: String? = null
    /**
     * Read only while items are built, so setting it takes effect on the next setCategories call.
     */
    var selectedCategoryName: String? = null

    init {

        // At construction the list holds only the header, and only if a click handler was given;
        // chips appear after setCategories. selectedCategoryName is still null here, so this
        // header is untinted.
        val chipItems = buildList<FlexibleItem<*, *>> {
            onHeaderClicked?.let {
                add(buildHeaderItem())
            }
        }

        setItems(chipItems)
    }

    private fun buildHeaderItem(): ImageButtonItem {
        return ImageButtonItem(
            icon = ImageResource.Drawable(R.drawable.ic_filter),
            onClick = onHeaderClicked,
            contentDescription = DialogTextResource(R.string.category_filter_content_desc),
            iconTint = selectedCategoryName?.let {
                themeProvider.getColor(
                    it,
                    DynamicColor.DYNAMIC900
                )
            },
            settings = ComponentSettings(
                margin = Spacing(
                    bottom = R.dimen.spacing_01
                )
            )
        )
    }

    /**
     * Replaces all items, header included, so the header picks up the current
     * selectedCategoryName. For example, key "b" with categories whose ids are a, b and c yields
     * the header, if any, and three chips, with only b selected.
     */
    fun setCategories(key: String?, categories: List<Category>) {
        selectedCategoryKey = key

        val items: List<FlexibleItem<*, *>> = buildList {
            onHeaderClicked?.let {
                add(buildHeaderItem())
            }

            addAll(categories.map { category ->
                CategoryChipItem(
                    category,
                    selected = category.id == selectedCategoryKey,
                    onCategorySelected = onCategorySelected,
                    onCategoryUnselected = onCategoryUnselected,
                    themeProvider = themeProvider,
                    themeKey = selectedCategoryName,
                    settings = ComponentSettings(
                        margin = Spacing(
                            start = null,
                            top = null,
                            end = R.dimen.spacing_03,
                            bottom = R.dimen.spacing_03
                        )
                    )
                )
            })
        }
        setItems(items)
    }
}
