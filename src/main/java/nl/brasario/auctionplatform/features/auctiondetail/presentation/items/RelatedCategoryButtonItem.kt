/*
 * A Groupie item that renders one button labelled with a related category's name and passes that
 * category to the click handler. When `categoryLink` is set, it highlights the button with the
 * theme colour for that link. Rows are matched by category id, and they rebind when the category
 * or link changes.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import android.view.View
import com.brasario.models.auction.category.Category
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem
import databinding.ContentItemRelatedCategoryButtonBinding
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.dynamictheme.ThemeProvider
import nl.brasario.auctionplatform.dynamictheme.model.DynamicColor
import viewstyle.Highlighter

class RelatedCategoryButtonItem(
    private val category: Category,
    private val clickHandler: CategoryClickHandler?,
    private val themeProvider: ThemeProvider
) : BindableItem<ContentItemRelatedCategoryButtonBinding>() {

    var categoryLink: String? = null

    override fun getLayout() = R.layout.content_item_related_category_button

    /**
     * Identity depends only on the category id, so a renamed category keeps its row and is rebound
     * through `hasSameContentAs`.
     */
    override fun isSameAs(other: Item<*>): Boolean {
        return other is RelatedCategoryButtonItem && category.id == other.category.id
    }

    override fun hasSameContentAs(other: Item<*>): Boolean {
        // `categoryLink` is included because it is mutable and can be set after construction.
        return other is RelatedCategoryButtonItem &&
                category == other.category &&
                categoryLink == other.categoryLink
    }

    override fun bind(viewBinding: ContentItemRelatedCategoryButtonBinding, position: Int) {
        viewBinding.apply {
            with(buttonRelatedCategory) {
                text = context.getString(R.string.auction_detail_related_category, category.name)
                // With a null handler, the click does nothing.
                setOnClickListener { clickHandler?.invoke(category) }

                // The link is used as the theme key for the highlight colour; without a link the
                // button is not highlighted.
                categoryLink?.let { link ->
                    Highlighter.highlight(this) {
                        themeProvider.getColor(link, DynamicColor.DYNAMIC500)
                    }
                }
            }
        }
    }

    override fun initializeViewBinding(view: View) = ContentItemRelatedCategoryButtonBinding.bind(view)
}
