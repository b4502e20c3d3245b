package nl.brasario.auctionplatform.features.home.presentation.items

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import auction.Auction
import auction.ui.items.ComponentSettings
import auction.ui.items.DecoratedItem
import auctionitems.formatPrice
import banner.Banner
import com.xwray.groupie.Item
import databinding.HomeAuctionBinding
import databinding.HomeBannerBinding
import databinding.HomeTitleBinding
import mappers.toAuction
import models.SearchResultItem
import nl.brasario.auctionplatform.R

/**
 * One lot: its name, price and bids, and whether it is a favourite; with [onToggleFavorite] that
 * mark adds it to or removes it from the favourites. Tapping the lot opens it.
 */
class AuctionItem(
    val auction: Auction,
    private val onClick: (Auction, Array<Pair<View, String>>) -> Unit,
    private val onToggleFavorite: ((Auction) -> Unit)?,
) : DecoratedItem(ComponentSettings(divider = true)) {
    override fun getLayout() = R.layout.item_home_auction

    override fun isSameAs(other: Item<*>) = other is AuctionItem && other.auction.id == auction.id

    override fun hasSameContentAs(other: Item<*>) = other is AuctionItem && other.auction == auction

    override fun initializeViewBinding(view: View) = HomeAuctionBinding.bind(view)

    /**
     * Where the item was last shown in its list.
     */
    var position = -1
        private set

    override fun bind(viewBinding: ViewBinding, position: Int) {
        this.position = position
        val binding = viewBinding as HomeAuctionBinding
        val resources = binding.root.resources
        val price = formatPrice(auction.price, auction.currencyCode)
        binding.name.text = auction.name
        binding.price.text = resources.getQuantityString(R.plurals.price_and_bids, auction.bidCount, price, auction.bidCount)
        binding.favorite.setText(if (auction.isFavorite) R.string.favorite_remove else R.string.favorite_add)
        binding.favorite.isVisible = onToggleFavorite != null || auction.isFavorite
        binding.favorite.setOnClickListener(onToggleFavorite?.let { toggle -> View.OnClickListener { toggle(auction) } })
        binding.name.transitionName = "auction_name_${auction.id}"
        binding.root.setOnClickListener { onClick(auction, arrayOf(binding.name to binding.name.transitionName)) }
    }
}

/**
 * A lot of a paged list: a tap, or a tap on its favourite mark, hands on the lot and its place in
 * the list.
 */
fun AuctionItem(
    item: SearchResultItem,
    onClick: (SearchResultItem, Int) -> Unit,
    onToggleFavorite: (SearchResultItem, Int) -> Unit,
): AuctionItem {
    lateinit var row: AuctionItem
    row = AuctionItem(item.toAuction(), { _, _ -> onClick(item, row.position) }, { onToggleFavorite(item, row.position) })
    return row
}

/**
 * The heading of a part of the list, optionally tappable.
 */
class TitleItem(private val title: Int, private val onClick: (() -> Unit)? = null) : DecoratedItem() {
    override fun getLayout() = R.layout.item_home_title

    override fun isSameAs(other: Item<*>) = other is TitleItem && other.title == title

    override fun hasSameContentAs(other: Item<*>) = isSameAs(other)

    override fun initializeViewBinding(view: View) = HomeTitleBinding(view as TextView)

    override fun bind(viewBinding: ViewBinding, position: Int) {
        val root = (viewBinding as HomeTitleBinding).root
        root.setText(title)
        root.setOnClickListener(onClick?.let { click -> View.OnClickListener { click() } })
    }
}

/**
 * A banner that opens its link when tapped and can be dismissed.
 */
class BannerItem(
    private val banner: Banner,
    private val onClick: (Banner) -> Unit,
    private val onDismiss: (Banner) -> Unit,
) : DecoratedItem() {
    override fun getLayout() = R.layout.item_home_banner

    override fun isSameAs(other: Item<*>) = other is BannerItem && other.banner.id == banner.id

    override fun hasSameContentAs(other: Item<*>) = other is BannerItem && other.banner == banner

    override fun initializeViewBinding(view: View) = HomeBannerBinding.bind(view)

    override fun bind(viewBinding: ViewBinding, position: Int) {
        val binding = viewBinding as HomeBannerBinding
        binding.title.text = banner.title
        binding.root.setOnClickListener { onClick(banner) }
        binding.dismiss.setOnClickListener { onDismiss(banner) }
    }
}
