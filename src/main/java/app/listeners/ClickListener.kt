/*
 * Dispatches view clicks through one View.OnClickListener class whose integer kind picks a branch
 * and whose two untyped fields are cast to whatever that branch needs. Each branch reads first and
 * second in its own way. Some forward the click to a stored callback, some toggle expand state and
 * rebuild a header, some navigate or open an auction with shared-element views, and one submits a
 * phone number. If kind does not match the types stored in first and second, the click fails with
 * a ClassCastException, so construction must pair them correctly.
 */
package app.listeners

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import androidx.fragment.app.D_2
import androidx.navigation.NavController

import app.util.NoArgFunction
import app.util.OneArgFunction
import app.util.TwoArgFunction

import bindings.ActiveBidItemBinding
import bindings.AnimationItemBinding
import bindings.BadgeItemBinding
import bindings.ChevronBinding
import bindings.EndingAuctionItemBinding
import bindings.HeaderBinding
import bindings.HomeHighlightItemBinding
import bindings.PhoneVerifyBinding
import bindings.ProceedToBidItemBinding
import bindings.SettingsItemBinding

import collapsible.CollapsibleHeader

import com.brasario.components.ui.map.MapComponent
import com.brasario.components.ui.reward.RewardComponent
import com.brasario.models.auction.category.Category

import content.ContentBlock

import directions.OpenAuctionDetail

import headeritems.ExpandableHeaderItem

import headermodels.SectionHeader

import inbox.InboxCenter
import inbox.InboxMessage

import kotlin.Pair
import kotlin.jvm.internal.FunctionReferenceImpl

import listitems.CategoryItem
import listitems.CategoryRowItem
import listitems.OrderItem

import logtools.Log2

import navconfig.AppBarConfig

import navhelpers.FragmentNav

import nl.brasario.auctionplatform.features.auctiondetail.model.DuplicateAuction
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailParameter
import nl.brasario.auctionplatform.features.auctiondetail.presentation.SingleAuctionDetailFragment
import nl.brasario.auctionplatform.features.bids.presentation.items.ActiveBidItem
import nl.brasario.auctionplatform.features.home.presentation.items.EndingAuctionItem
import nl.brasario.auctionplatform.features.home.presentation.items.HomeHighlightItem
import nl.brasario.auctionplatform.features.home.presentation.items.ProceedToBidItem
import nl.brasario.auctionplatform.features.message.presentation.MessageFragment
import nl.brasario.auctionplatform.features.phoneverify.presentation.PhoneVerifyFragment

import notice.NoticeBar

import upfallback.UpFallback

import upnext.UpNextItem

/**
 * kind chooses the branch in onClick, and first and second hold that branch's inputs; either may
 * be null only where the branch casts to a nullable type, as first does in kind 20.
 */
class ClickListener(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) :
    View.OnClickListener {

    /**
     * Fixes kind to 6 and stores the function in first and the string in second, the order in
     * which branch 6 unpacks them.
     */
    constructor(argument: String, onPaymentClicked: OneArgFunction) :
        this(6, onPaymentClicked as FunctionReferenceImpl, argument)

    override fun onClick(view: View) {
        when (kind) {
            // Tries to open the market details page for the package below. If no activity can
            // handle that URI, it reports and shows a notice bar anchored to the view stored in
            // second, using the given resource id.
            0 -> {
                val dialog = first as D_2
                try {
                    val `package` = "com.google.chrome.android"
                    val playStore = String.format("market://details?id=%s", `package`)
                    dialog.startActivity(Intent("android.intent.action.VIEW", Uri.parse(playStore)))
                } catch (anfe: ActivityNotFoundException) {
                    Log2.report()
                    NoticeBar.make(second as View, 2132082781, -1).show()
                }
            }
            // The expand state, when present, is toggled before the button is redrawn, so
            // updateExpandButton sees the new state.
            1 -> {
                val cardViewHolder = first as CollapsibleHeader
                val binding = second as HeaderBinding
                cardViewHolder.expandState?.toggle()
                val imageView = binding.headerExpandCollapseButton
                cardViewHolder.updateExpandButton(imageView)
            }
            // The wrapped click action runs with the clicked view before the notice bar is
            // dismissed with code 1.
            2 -> {
                val rewardViewHolder = first as NoticeBar
                val clickAction = second as View.OnClickListener
                clickAction.onClick(view)
                rewardViewHolder.dispatchDismiss(1)
            }
            3 -> {
                val tv = first as TextView
                val clickAction = second as OneArgFunction
                // selectionStart and selectionEnd are both -1 only when the TextView has no
                // selection or cursor, and then the click is ignored.
                if (tv.selectionStart == -1 && tv.selectionEnd == -1) return
                clickAction.invoke(tv)
            }
            4 -> {
                val message = first as InboxMessage
                val navigation = second as MessageFragment

                // The read flag is set locally and the inbox updated only for unread messages, so
                // repeated clicks send one markRead; navigation still runs every time.
                if (!message.read) {
                    message.read = true
                    InboxCenter.shared().inbox.markRead(hashSetOf(message.messageId))
                }

                FragmentNav.navController(navigation).t()
            }
            // Kinds 5 and 11 reset the binding's animation to progress 0 and then call d on it;
            // first is not read.
            5 -> {
                val binding = second as BadgeItemBinding
                binding.animation.setProgress(0f)
                binding.animation.d()
            }
            // Built by the secondary constructor, this branch passes the stored string to the
            // stored function.
            6 -> {
                ((first as FunctionReferenceImpl) as OneArgFunction).invoke(second as String)
            }
            7 -> {
                val fragment = first as SingleAuctionDetailFragment
                val onOpenAuctionClick = second as DuplicateAuction.Open
                // The pending duplicate is cleared both in the state holder and through
                // updateDuplicate before navigating, so none is left set when the other auction's
                // detail opens by its id and url.
                fragment.viewModel.duplicateState.current = null
                fragment.viewModel.updateDuplicate(null)
                FragmentNav.navController(fragment)
                    .q(
                        OpenAuctionDetail(
                            AuctionDetailParameter.Auction(
                                auctionId = onOpenAuctionClick.auction.id,
                                url = onOpenAuctionClick.auction.url
                            )
                        )
                    )
            }
            // Kinds 8 and 9 do the same for the two category item types, passing the bound
            // Category to the item's callback; kind 10 passes an order string instead.
            8 -> {
                val viewHolder = first as CategoryItem
                val vm = second as Category
                viewHolder.onCategoryClick.invoke(vm)
            }
            9 -> {
                val viewHolder = first as CategoryRowItem
                val vm = second as Category
                viewHolder.onCategoryClick.invoke(vm)
            }
            10 -> {
                val viewHolder = first as OrderItem
                val vm = second as String
                viewHolder.onOrderClick.invoke(vm)
            }
            11 -> {
                val binding = second as AnimationItemBinding
                binding.animation.setProgress(0f)
                binding.animation.d()
            }
            12 -> {
                val arrowViewHolder = first as ExpandableHeaderItem
                val binding = second as ChevronBinding
                // When an expand state exists it is toggled, and the new expanded value, false if
                // the state became null, is passed to onExpandChanged.
                val state = arrowViewHolder.expandState
                if (state != null) {
                    state.toggle()
                    val toggled = arrowViewHolder.expandState
                    val expandedNow: Boolean = toggled?.expanded ?: false
                    (arrowViewHolder.onExpandChanged as OneArgFunction).invoke(expandedNow)
                }
                // The chevron and header are updated even without an expand state; expanded is
                // then false.
                val chevron = binding.chevron
                val latest = arrowViewHolder.expandState
                val expanded = latest != null && latest.expanded
                // Without an expand state the chevron points sideways, otherwise it flips when expanded.
                val rotation = if (latest == null) -90.0f else if (expanded) 180.0f else 0.0f
                // For example, an expanded state rotates the chevron to 180 degrees over 200 ms,
                // and a collapsed one rotates it to 0.
                chevron.animate().rotation(rotation).setDuration(200L)
                val header = arrowViewHolder.header
                // The header is rebuilt with its fourth argument set to the opposite of expanded
                // and every other field kept; refresh then applies it.
                arrowViewHolder.header =
                    SectionHeader(header.title, header.subtitle, header.icon, !expanded, header.tint)
                arrowViewHolder.refresh()
            }
            13 -> {
                val item = first as ActiveBidItem
                val vh = second as ActiveBidItemBinding
                val activeBidAuction = item.activeBid
                val searchResultItem = activeBidAuction.auction
                val card = vh.card
                // The transition name comes from a string resource formatted with the auction id,
                // so each card gets its own name. The same string is paired with the card as the
                // shared element handed to onAuctionClick.
                val id = card.context.getString(2132082905, activeBidAuction.auction.id)
                card.transitionName = id
                (item.onAuctionClick as TwoArgFunction).invoke(
                    searchResultItem,
                    arrayOf(Pair(card, id))
                )
            }
            14 -> {
                val upNextItemViewHolder = second as UpNextItem
                val link = (first as ContentBlock).link
                // Nothing happens when the content block has no link.
                if (link != null) {
                    upNextItemViewHolder.onLinkClick.invoke(link)
                }
            }
            // Kinds 15 to 17 hand the item's auction and its shared-element pairs to
            // onAuctionClick. Kinds 15 and 17 take the pairs from the auction card, while 16
            // builds one pair from the image and its current transition name.
            15 -> {
                val proceedToBidItemViewHolder = first as ProceedToBidItem
                val auction = second as ProceedToBidItemBinding
                val searchResultItem = proceedToBidItemViewHolder.entry.auction
                val sharedElements = auction.auctionCard.sharedElements
                proceedToBidItemViewHolder.onAuctionClick.invoke(searchResultItem, sharedElements)
            }
            16 -> {
                val proceedToBidItemViewHolder = first as HomeHighlightItem
                val viewHolder = second as HomeHighlightItemBinding
                val img = viewHolder.image
                val sharedElements = arrayOf(Pair(img, img.transitionName))
                proceedToBidItemViewHolder.onAuctionClick.invoke(proceedToBidItemViewHolder.auction, sharedElements)
            }
            17 -> {
                val endingAuctionItemViewHolder = first as EndingAuctionItem
                val viewHolder = second as EndingAuctionItemBinding
                val sharedElements = viewHolder.auctionCard.sharedElements
                (endingAuctionItemViewHolder.onAuctionClick as TwoArgFunction)
                    .invoke(endingAuctionItemViewHolder.auction, sharedElements)
            }
            18 -> {
                val listener = first as NoArgFunction
                val component = second as MapComponent
                // The listener runs before the selected marker is cleared.
                listener.invoke()
                component.setSelectedMarker(null)
            }
            19 -> {
                val navController = first as NavController
                val config = second as AppBarConfig

                // Calls i on the nav controller, then reads the app-bar config's fallback only
                // when s returns false.
                navController.i()

                if (!navController.s()) {
                    config.fallback?.let { fallback ->
                        // Both fallback variants leave the up navigation unhandled.
                        when ((fallback as UpFallback).kind) {
                            0 -> false
                            else -> false
                        }
                    }
                }
            }
            20 -> {
                val component = second as RewardComponent
                // first may be null, and then the click does nothing; when it is set, it receives
                // the reward component rather than the clicked view.
                val clickAction = first as View.OnClickListener?
                clickAction?.onClick(component)
            }
            21 -> {
                val dialog = first as PhoneVerifyFragment
                val binding = second as PhoneVerifyBinding
                // Reads the phone input's text at click time and hands it to the view model as a
                // string.
                dialog.viewModel.submitPhoneNumber(binding.phoneNumberInput.text.toString())
            }
            else -> {
                // Any kind outside 0 to 21 lands here: first is a function that receives the root
                // view of the settings item binding.
                val clickAction = first as OneArgFunction
                clickAction.invoke((second as SettingsItemBinding).root)
            }
        }
    }
}
