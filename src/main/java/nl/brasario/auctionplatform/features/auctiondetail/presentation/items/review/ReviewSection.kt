/*
 * Shows a list of customer reviews whose content follows a resource state, inside one expandable
 * header. The outer section holds only that header item, which wraps sectionGroup, which in turn
 * holds a loading group and the review list. bindCommentSection first updates the list for the
 * state it is given. It then builds the header if the section is still empty, so the header
 * appears along with the first bound data.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items.review

import auction.ui.items.ActionItem
import auction.ui.items.ComponentSettings
import auction.ui.items.ExpandableSections
import auction.ui.items.ImageSelectionGroup
import auction.ui.items.LoadingItems
import auction.ui.items.ProgressItem
import auction.ui.items.ViewBindingItem
import bidmapping.BidMapper
import com.brasario.domain.review.model.CustomerReview
import com.xwray.groupie.Section
import items.ButtonItem
import margins.ItemMargin
import text.DialogTextResource
import nl.brasario.auctionplatform.dynamictheme.ThemeProvider
import nl.brasario.auctionplatform.dynamictheme.model.DynamicColor
import state.Failure
import state.Loading
import state.Resource
import state.ResourceState
import java.util.Locale

/**
 * onRetry goes straight to the list's action item and is not stored, while the other callbacks are
 * kept for items built on each bind.
 */
internal class ReviewSection(
    private val themeKey: String?,
    private val themeResolver: ThemeProvider,
    onRetry: () -> Unit,
    private val labelProvider: () -> Unit,
    private val onReviewVote: (CustomerReview, Int) -> Unit
) : Section() {

    private val loadingItem: Section = LoadingItems.create(true)
    /**
     * updateLayout runs once here, before any state is bound.
     */
    private val commentList = ImageSelectionGroup(
        ActionItem(onRetry, 1),
        ProgressItem()
    ).apply { updateLayout() }

    /**
     * This group becomes the body of the expandable header in bindHeader.
     */
    private val sectionGroup: Section = Section().apply {
        update(listOf(loadingItem, commentList))
    }

    fun bindCommentSection(result: ResourceState<List<CustomerReview>>?) {
        // One spacing object is shared by every review item, the placeholder and the button built
        // in this call.
        val spacing = ComponentSettings(
            margin = ItemMargin(top = 2131166009, start = 2131166014, end = 2131166014)
        )

        when (result) {
            // A null state hides the list's images and lays the list out again.
            null -> {
                commentList.setImagesHidden()
                commentList.updateLayout()
            }
            is Loading -> commentList.showLoading()
            is Failure -> commentList.showContent()
            is Resource -> {

                val reviews = result.data

                val commentItems = reviews.map { review ->

                    ReviewItem(
                        review = review,
                        locale = Locale.getDefault(),
                        onVote = { vote -> onReviewVote(review, vote) },
                        settings = spacing
                    )
                }
                // With no reviews the list gets a single placeholder and no button, while three
                // reviews give four children, the button coming last.
                val children = if (commentItems.isEmpty()) {
                    listOf(
                        ViewBindingItem(spacing, 3)
                    )
                } else {
                    commentItems + ButtonItem(
                        DialogTextResource(
                            2132083809,
                            emptyArray<Any>()
                        ),
                        labelProvider,
                        spacing
                    )
                }

                commentList.setImages(children)
            }
        }

        // The header is only built while this section has no content yet.
        if (isEmpty()) {
            bindHeader()
        }
    }

    fun bindHeader() {
        val label = DialogTextResource(
            2132083811
        )
        val drawable = BidMapper.isExpanded(this)
        // Without a theme key the colour stays null and no theme lookup is made.
        val color = themeKey?.let { themeResolver.getColor(it, DynamicColor.DYNAMIC500) }
        // update replaces all of this section's content with one header item, so the section is no
        // longer empty and later binds skip this call.
        update(listOf(ExpandableSections.create(label, sectionGroup, drawable, color)))
    }
}
