/*
 * Holds the list items of the lot detail screen. Each one inflates its layout, wraps the view in a
 * binding and, in bind(), sets text and click listeners from the data and callbacks it was built
 * with. BiddingBlockItem carries most of the logic: it picks the state line, the visible controls
 * and the action of the bid button from the AuctionDetailResult subtype and the user's profile.
 * The other items are single buttons, text rows, switches and bid history rows. Taps go to
 * callbacks passed in at construction, and prices arrive in cents and are shown through
 * formatPrice.
 */
package auctionitems

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import app.auctiondetail.ClosedResultBinder
import auction.ui.items.ComponentSettings
import auction.ui.items.DecoratedItem
import com.brasario.models.auction.partnerinfo.PartnerInfo
import com.brasario.models.common.user.User
import databinding.BidHistoryEntryBinding
import databinding.BiddingBlockBinding
import databinding.DetailButtonBinding
import databinding.DetailTextBinding
import databinding.DetailToggleBinding
import java.text.NumberFormat
import java.util.Currency
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.dynamictheme.ThemeProvider
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionBid
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetailResult
import nl.brasario.auctionplatform.features.auctiondetail.model.BiddingType
import nl.brasario.auctionplatform.features.auctiondetail.presentation.items.state.ExpandState

/**
 * An amount in cents as the lot's currency shows it.
 */
fun formatPrice(cents: Long, currencyCode: String): String =
    NumberFormat.getCurrencyInstance().apply { currency = Currency.getInstance(currencyCode) }.format(cents / 100.0)

/**
 * The lot's price, the time left and how to bid on it; once closed, its outcome with the next-lot
 * and order buttons. An empty amount, or any bid with one-click bidding on, bids the minimum.
 */
class BiddingBlockItem(
    var result: AuctionDetailResult,
    var user: User?,
    var oneClickBidEnabled: Boolean,
    private val eventHandler: EventHandler,
    private val onClickBid: () -> Unit,
    private val onClickCancelReopen: () -> Unit,
    private val onClickPayment: (String) -> Unit,
    private val onClickLogin: () -> Unit,
    private val onClickBuyLaughingSecond: () -> Unit,
    private val onClickCompleteProfile: () -> Unit,
    private val onClickVerifyPhone: () -> Unit,
    private val themeProvider: ThemeProvider?,
) : DecoratedItem() {
    var auctionId: String? = null
    // The owner sets these fields before a rebind. isReconnecting overrides the state line, and
    // laughingSecondCountdown fills the laughing-second text, which stays 30 until set.
    var isReconnecting = false
    var laughingSecondCountdown = 30

    override fun getLayout() = R.layout.item_bidding_block

    override fun initializeViewBinding(view: View) = BiddingBlockBinding(view)

    override fun bind(viewBinding: ViewBinding, position: Int) {
        val binding = viewBinding as BiddingBlockBinding
        val resources = binding.root.resources
        val detail = result.auctionDetail
        // A local copy of the mutable property, so the is-checks below smart cast it; finalPrice
        // is read through that cast.
        val result = result
        // The plural form follows bidCount; for example, price 1250 in EUR passes 12.5 to the
        // currency formatter, shown as the locale writes €12.50.
        binding.bidPrice.text = resources.getQuantityString(
            R.plurals.price_and_bids, detail.bidCount, formatPrice(detail.price, detail.currencyCode), detail.bidCount,
        )
        // Reconnecting wins over every result state, and a closed lot gets no state line at all.
        binding.bidState.text = when {
            isReconnecting -> resources.getString(R.string.auction_reconnecting)
            result is AuctionDetailResult.LaughingSecond -> resources.getString(R.string.laughing_second_countdown, laughingSecondCountdown)
            result is AuctionDetailResult.Closed -> null
            else -> resources.getString(R.string.bid_minimum, formatPrice(detail.minimumBid, detail.currencyCode))
        }
        // In the laughing second, the runner-up buys the lot with the bid button.
        val laughingSecond = result is AuctionDetailResult.LaughingSecond
        // The controls hide once the lot closes. The amount field hides when one-click bidding is
        // on or during the laughing second, since neither uses it. The time left shows only while
        // Open, and the closed-result panel also serves the laughing second.
        binding.bidControls.isVisible = result !is AuctionDetailResult.Closed
        binding.bidAmount.isVisible = !oneClickBidEnabled && !laughingSecond
        binding.timeLeft.isVisible = result is AuctionDetailResult.Open
        binding.timeLeft.setEndTime(detail.endDate)
        binding.closedResult.root.isVisible = result is AuctionDetailResult.Closed || laughingSecond
        // A signed-in user bids once the profile has a name and a verified phone number.
        val incomplete = user.lacksProfile
        // Only checked when the profile is complete, so at most one of incomplete and unverified
        // is true. A phone counts as verified when the verified number equals the current one. A
        // null user leaves both false.
        val unverified = !incomplete && user?.let { it.verifiedPhoneNumber != it.phoneNumber } == true
        // The label follows the click handler's priority, except that a guest sees the plain bid
        // label but is sent to sign in.
        binding.btnPlaceBid.setText(
            if (laughingSecond) R.string.direct_buy else if (incomplete) R.string.complete_profile_title else if (unverified) R.string.complete_profile_verify_phone else R.string.bid
        )
        binding.btnPlaceBid.setOnClickListener {
            if (laughingSecond) return@setOnClickListener onClickBuyLaughingSecond()
            // A guest signs in first.
            if (user == null) return@setOnClickListener onClickLogin()
            if (incomplete) return@setOnClickListener onClickCompleteProfile()
            if (unverified) return@setOnClickListener onClickVerifyPhone()
            // Turns euros into cents, with a comma read as the decimal point. For example, "12,5"
            // becomes 12.5 and then 1250, while "12,345" becomes 1234.5 and is truncated to 1234.
            // Blank or unparsable text gives null.
            val typed = binding.bidAmount.text.toString().replace(',', '.').toBigDecimalOrNull()?.movePointRight(2)?.toInt()
            // With one-click bidding on, any typed value is dropped, so the minimum bid is what
            // gets sent.
            val amount = typed.takeUnless { oneClickBidEnabled }
            // Cleared before the event is sent, whether or not a typed amount was used.
            binding.bidAmount.text = null
            eventHandler.onClickPlaceBid(
                amount ?: detail.minimumBid.toInt(),
                if (oneClickBidEnabled) BiddingType.ONE_CLICK else BiddingType.MANUAL,
            )
        }
        // The shown price falls back to the current price when the closed result has no
        // finalPrice.
        if (result is AuctionDetailResult.Closed) {
            binding.closedResult.tvAuctionClosedResult.text = resources.getString(
                R.string.auction_closed_result, formatPrice(result.finalPrice ?: detail.price, detail.currencyCode),
            )
            ClosedResultBinder.bindClosedButtons(binding.closedResult, result, onClickBid, onClickPayment)
        }
        // The laughing second reuses the closed panel with the current price. Its next-lot button
        // calls onClickBid, and the order and pending-order views are hidden.
        if (result is AuctionDetailResult.LaughingSecond) {
            binding.closedResult.tvAuctionClosedResult.text = resources.getString(
                R.string.auction_closed_result, formatPrice(detail.price, detail.currencyCode),
            )
            binding.closedResult.btnAuctionDetailNextLot.setOnClickListener { onClickBid() }
            binding.closedResult.btnOrderDetail.isVisible = false
            binding.closedResult.groupAuctionDetailOrderPending.isVisible = false
        }
    }
}

/**
 * True only for a signed-in user who lacks a first name, last name or phone number. A null user is
 * never counted as lacking a profile, so callers check for null on their own.
 */
private val User?.lacksProfile
    get() = this != null && (firstName.isNullOrBlank() || lastName.isNullOrBlank() || phoneNumber.isNullOrBlank())

/**
 * The block of a lot that is bought at once rather than bid on.
 */
class DirectDealBlockItem(
    var result: AuctionDetailResult,
    var user: User?,
    private val onClickPayment: (String) -> Unit,
    private val onClickLogin: () -> Unit,
    private val onClickDirectDeal: () -> Unit,
    private val onClickCompleteProfile: () -> Unit,
    private val onClickVerifyPhone: () -> Unit,
    private val onCategoryClick: () -> Unit,
    private val themeProvider: ThemeProvider?,
) : DecoratedItem() {
    override fun getLayout() = R.layout.item_auction_detail_button

    override fun initializeViewBinding(view: View) = DetailButtonBinding(view as Button)

    override fun bind(viewBinding: ViewBinding, position: Int) {
        val button = (viewBinding as DetailButtonBinding).root
        val detail = result.auctionDetail
        button.text = button.resources.getString(R.string.direct_deal_buy, formatPrice(detail.price, detail.currencyCode))
        // The button stays enabled for every state except Closed.
        button.isEnabled = result !is AuctionDetailResult.Closed
        button.setOnClickListener {
            // A guest signs in, a user with an incomplete profile completes it, and any other user
            // buys directly.
            if (user == null) onClickLogin() else if (user.lacksProfile) onClickCompleteProfile() else onClickDirectDeal()
        }
    }
}

/**
 * A line of text, optionally tappable.
 */
abstract class TextRowItem(settings: ComponentSettings = ComponentSettings()) : DecoratedItem(settings) {
    /**
     * Subclasses supply the text; a null leaves the row empty.
     */
    abstract fun text(view: TextView): CharSequence?

    open val onClick: (() -> Unit)? = null

    override fun getLayout() = R.layout.item_auction_detail_text

    override fun initializeViewBinding(view: View) = DetailTextBinding(view as TextView)

    override fun bind(viewBinding: ViewBinding, position: Int) {
        val view = (viewBinding as DetailTextBinding).root
        view.text = text(view)
        // A null listener clears any listener left on the recycled view by an earlier bind.
        view.setOnClickListener(onClick?.let { click -> View.OnClickListener { click() } })
    }
}

/**
 * Tells that the lot can also be seen at its pick-up location before it closes.
 */
class GarageSaleExposureItem(settings: ComponentSettings) : TextRowItem(settings) {
    override fun text(view: TextView): CharSequence = view.resources.getString(R.string.garage_sale_exposure)
}

/**
 * The lot's description.
 */
class InfoItem(private val info: String?, settings: ComponentSettings) : TextRowItem(settings) {
    override fun text(view: TextView) = info
}

/**
 * The partner that sells the lot; tapping it shows more about the partner.
 */
class PartnerInfoItem(private val partnerInfo: PartnerInfo, private val listener: () -> Unit) : TextRowItem() {
    /**
     * Exposes the listener as the row's click action, which TextRowItem attaches in bind.
     */
    override val onClick get() = listener

    override fun text(view: TextView): CharSequence = view.resources.getString(R.string.partner_info_sold_by, partnerInfo.name)
}

/**
 * A switch with its [label].
 */
abstract class ToggleRowItem(private val label: Int) : DecoratedItem() {
    abstract val isOn: Boolean

    abstract fun onToggle(isChecked: Boolean)

    override fun getLayout() = R.layout.item_auction_detail_toggle

    override fun initializeViewBinding(view: View) = DetailToggleBinding(view as SwitchCompat)

    override fun bind(viewBinding: ViewBinding, position: Int) {
        val toggle = (viewBinding as DetailToggleBinding).root
        // The listener comes off first, so that restoring isChecked on a recycled view does not
        // fire onToggle; it is attached again for the user's own taps.
        toggle.setOnCheckedChangeListener(null)
        toggle.setText(label)
        toggle.isChecked = isOn
        toggle.setOnCheckedChangeListener { _, isChecked -> onToggle(isChecked) }
    }
}

/**
 * The switch that makes the bid button bid the minimum at once.
 */
class OneClickBidItem(
    private val oneClickBidEnabled: Boolean,
    private val themeProvider: ThemeProvider?,
    private val auctionId: String?,
    private val clickOneClickBidToggle: (Boolean) -> Unit,
) : ToggleRowItem(R.string.one_click_bid) {
    override val isOn get() = oneClickBidEnabled

    override fun onToggle(isChecked: Boolean) = clickOneClickBidToggle(isChecked)
}

/**
 * One bid of the lot's history; the highest first. The last row shown can expand the list.
 */
class BidItem(
    private val bid: AuctionBid,
    private val highlighted: Boolean,
    private val isHighestBid: Boolean,
    private val expandState: ExpandState,
    private val onClickBid: ((Boolean) -> Unit)? = null,
    settings: ComponentSettings,
) : DecoratedItem(settings) {
    override fun getLayout() = R.layout.item_secore_details_bid_history_entry

    override fun initializeViewBinding(view: View) = BidHistoryEntryBinding(view)

    override fun bind(viewBinding: ViewBinding, position: Int) {
        val binding = viewBinding as BidHistoryEntryBinding
        binding.bidder.text = bid.bidder ?: binding.root.resources.getString(R.string.bidder_anonymous)
        // Amounts here are always formatted as EUR instead of taking a currency code.
        binding.amount.text = formatPrice(bid.price, "EUR")
        // The bidder's name is bold for the highlighted bid or the highest one.
        binding.bidder.setTypeface(null, if (highlighted || isHighestBid) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
        // A row is tappable only with a callback and a COLLAPSED or EXPANDED state. The tap passes
        // true when collapsed and false when expanded, and any other state clears the listener.
        binding.root.setOnClickListener(
            onClickBid?.takeIf { expandState == ExpandState.COLLAPSED || expandState == ExpandState.EXPANDED }
                ?.let { click -> View.OnClickListener { click(expandState == ExpandState.COLLAPSED) } },
        )
    }
}

/**
 * Shows all of the lot's bids, or folds the list back.
 */
class ShowMoreBidsItem(
    private val numberOfBids: Int,
    private val onClickExpand: (Boolean) -> Unit,
    private val onClickShowAll: () -> Unit,
    private val themeProvider: ThemeProvider?,
    private val bidderId: String?,
) : TextRowItem() {
    /**
     * A tap calls onClickShowAll, and the text fills in numberOfBids.
     */
    override val onClick get() = onClickShowAll

    override fun text(view: TextView): CharSequence = view.resources.getString(R.string.show_all_bids, numberOfBids)
}
