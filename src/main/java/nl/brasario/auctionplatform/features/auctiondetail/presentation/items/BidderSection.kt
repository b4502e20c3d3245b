/*
 * Shows an auction's bids as a Groupie section, highest rank first, under a one-pixel spacer
 * header. Collapsed, it shows one bid; expanded, it shows up to four; after "show all" it shows
 * every bid. Each `update` call stores the detail so the toggle callbacks can rebuild the rows
 * from the same data. The last bid row carries the expand toggle unless a `ShowMoreBidsItem` is
 * appended, which happens when more than four bids exist while the list is expanded. `user` and
 * `bidderId` are read during `update`, so set them before calling it.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetail
import auctionitems.BidItem
import auctionitems.ShowMoreBidsItem
import com.brasario.models.common.user.User
import com.xwray.groupie.Section
import auction.ui.items.ComponentSettings
import components.SpaceItem
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.dynamictheme.ThemeProvider
import nl.brasario.auctionplatform.features.auctiondetail.presentation.items.state.ExpandState
import spacing.ItemPadding

/*
 * Section with 1 header and a dynamic number of items.
 */
class BidderSection(
    private val themeProvider: ThemeProvider?
) : Section() {
    /**
     * Last detail passed to `update`. It stays null until the first call, so toggles before then
     * only flip the flags.
     */
    private var auctionDetail: AuctionDetail? = null

    var bidderId: String? = null
    var expanded: Boolean = false
    var showAllBids: Boolean = false
    var user: User? = null

    init {
        setHideWhenEmpty(false)
        setHeader(SpaceItem(1))
    }

    private fun onExpandBids(expand: Boolean) {
        expanded = expand
        auctionDetail?.let { update(it) }
    }

    private fun onShowAllBids() {
        showAllBids = true
        auctionDetail?.let { update(it) }
    }

    fun update(auctionDetail: AuctionDetail) {
        this.auctionDetail = auctionDetail

        // Example with 7 bids: collapsed gives 1, expanded gives 4, and expanded with show-all
        // gives 7.
        val showMax = when {
            !expanded -> 1
            expanded && showAllBids -> auctionDetail.bids.size
            else -> 4
        }

        // Caps the count at the number of bids, so 2 bids while expanded gives 2. With no bids
        // this is 0 and `subList(0, 0)` returns an empty list.
        val size = auctionDetail.bids.size.let {
            if (showMax > it) it else showMax
        }

        val bidsToShow = auctionDetail.bids.sortedByDescending { it.rank }.subList(0, size)
        // True only when the four visible rows hide further bids. For example, 7 bids while
        // expanded and not showing all.
        val showExpand = auctionDetail.bids.size > 4 && expanded && !showAllBids

        // With zero or one bid there is nothing to expand, so the toggle is disabled.
        val expandState = when {
            auctionDetail.bids.size > 1 -> {
                when (expanded) {
                    true -> ExpandState.EXPANDED
                    false -> ExpandState.COLLAPSED
                }
            }
            else -> {
                ExpandState.DISABLED
            }
        }

        val newItems = bidsToShow.mapIndexed { index, bid ->
            // Only the bottom (left over) item gets the expand toggle and padding
            if (showExpand || index != bidsToShow.lastIndex) {
                // When the show-more row follows, every bid row is plain because that row carries
                // the expand and show-all callbacks.
                BidItem(
                    bid = bid,
                    highlighted = bid.user.id == user?.id,
                    isHighestBid = index == 0,
                    expandState = ExpandState.NONE,
                    settings = ComponentSettings()
                )
            } else {
                // The bottom row gets the toggle wired to `onExpandBids` and extra bottom spacing.
                BidItem(
                    bid = bid,
                    highlighted = bid.user.id == user?.id,
                    isHighestBid = index == 0,
                    expandState = expandState,
                    onClickBid = ::onExpandBids,
                    settings = ComponentSettings(
                        padding = ItemPadding(
                            bottom = R.dimen.spacing_3
                        )
                    )
                )
            }
        }

        // Section.update diffs against the current rows, so unchanged bids are not rebound.
        update(
            if (showExpand && !showAllBids) {
                newItems + ShowMoreBidsItem(
                    numberOfBids = auctionDetail.bids.size,
                    onClickExpand = ::onExpandBids,
                    onClickShowAll = ::onShowAllBids,
                    themeProvider = themeProvider,
                    bidderId = bidderId
                )
            } else {
                newItems
            }
        )
    }
}
