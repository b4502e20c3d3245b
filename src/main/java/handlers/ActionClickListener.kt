/*
 * Routes one View click to one of many targets. The integer kind given at construction decides
 * which concrete type target is cast to, and which callback, navigation or view-model action runs.
 * The pairing is not checked when the listener is built. A kind that doesn't match its target
 * throws ClassCastException only when the view is clicked. Item targets invoke their own stored
 * callbacks with their own data, while fragment, dialog and activity targets act through their
 * navigation controller, view model or platform APIs.
 */
package handlers

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.brasario.components.ui.newlot.NewLotComponent
import com.brasario.components.ui.search.SearchComponent
import common.UnitValue
import events.SearchEvent
import navigation.findNavController
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.home.presentation.HomeFragment
import nl.brasario.auctionplatform.features.imagecarousel.presentation.ImageCarouselFragment
import nl.brasario.auctionplatform.features.languagepromo.presentation.LanguagePromoDialog
import nl.brasario.auctionplatform.features.orderdetails.presentation.OrderDetailsFragment
import nl.brasario.auctionplatform.features.partnerinfo.presentation.PartnerInfoFragment
import nl.brasario.auctionplatform.features.phoneverify.presentation.PhoneVerifyFragment
import nl.brasario.auctionplatform.features.search.presentation.SearchFragment
import nl.brasario.auctionplatform.features.testscreen.presentation.TestScreenActivity
import auction.ui.items.ActionItem
import actionitems.CheckItem
import categories.ui.CategoryItem
import categories.ui.NonCategoryItem
import app.category.ui.CategoryChipItem
import app.category.ui.ImageButtonItem
import choiceitems.ChoiceItem
import choiceitems.ToggleItem
import fragments.HiltFragment
import items.ButtonItem
import listitems.ListItem
import listitems.SelectableItem
import app.message.ui.MessageItem
import textitems.TextItem

/** Shared click listener; [kind] selects the action performed on [target]. */
class ActionClickListener(val kind: Int, val target: Any): View.OnClickListener {
    /**
     * Each click runs exactly one branch and returns nothing. No exception is caught, so a failed
     * cast or a failing callback propagates out of the click.
     */
    override fun onClick(view: View?) {
        when (kind) {
            3 -> {

                (target as TextItem).run {
                    onClick(item.id)
                }
            }

            14 -> {
                (target as ListItem).run {
                    onClick(item.id)
                }
            }

            7 -> {
                // The bare cast only smart-casts target for the next line, and throws if the type
                // differs. Kinds 7 and 21 run identical code.
                target as ButtonItem
                target.callback()
            }

            21 -> {
                target as ButtonItem
                target.callback()
            }

            5 -> {
                target as CheckItem
                target.callback(target.item)
            }

            10 -> {
                target as ToggleItem
                target.callback(target.item)
            }

            11 -> {
                target as ChoiceItem
                target.onSelect(target.item)
            }

            13 -> {
                target as SelectableItem
                // Selection is reported only when the item's text is non-null. A null text makes
                // the click do nothing.
                target.item.text?.let { text ->
                    target.onSelect(text)
                }
            }

            6 -> {
                target as ActionItem
                // The stored listener takes no arguments, so the click passes no item data.
                target.listener.invoke()
            }

            8 -> {
                target as CategoryItem
                target.onCategoryClickListener(target.category)
            }

            9 -> {
                target as NonCategoryItem
                target.onNonCategoryClickListener(target.item)
            }

            4 -> {
                // The search event is tracked before navigating, so it is recorded even if
                // navigation then throws.
                val searchFragment = target as SearchFragment
                searchFragment.viewModel.tracker.track(
                    SearchEvent
                )

                // Navigates with an empty Bundle and null navigation options and extras.
                searchFragment.findNavController()
                    .navigate(R.id.action_searchlotsfragment_to_hostedlotsfragment, Bundle(), null, null)
            }

            12 -> {
                target as NewLotComponent
                target.onClickDismiss()
            }

            0 -> {
                target as ReservationItem
                with(target) {
                    // The reservation callback fires only when both details and its code are
                    // non-null, and it receives the code string.
                    line.details?.code?.let { onClickMakeReservation(it)}
                }
            }

            1 -> {
                (target as OrderDetailsFragment).run {
                    // Builds an intent for the system app-details settings screen, with a
                    // "package" URI holding this app's package name, and starts it from the
                    // fragment.
                    Intent().apply {
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        data = Uri.fromParts("package", requireContext().packageName, null)
                    }.also { startActivity(it) }
                }
            }

            2 -> {
                (target as HomeFragment).run {
                    // The hero click carries no data; only the UnitValue signal is sent on the
                    // view model's event channel.
                    homeViewModel.heroClickEvent.send(UnitValue)
                }
            }

            22 -> {
                (target as HiltFragment).run {
                    // Kinds 22 and 24 both call t() on the navigation controller, each with a
                    // different target type.
                    findNavController().t()
                }
            }

            24 -> {
                (target as LanguagePromoDialog).run {
                    findNavController().t()
                }
            }

            19 -> {
                (target as PartnerInfoFragment).run {
                    dismiss()
                }
            }

            // Invokes the carousel's back-pressed callback directly, so the button behaves as the
            // back handling defined there.
            15 -> {
                (target as ImageCarouselFragment).backPressedCallback.handleOnBackPressed()
            }

            18 -> {
                (target as MessageItem).let { message ->
                    message.onMessageClicked(message.message)
                }
            }

            16 -> {
                (target as CategoryChipItem).run {
                    // Acts as a toggle. An unselected chip reports its category as selected, and a
                    // selected chip calls onCategoryUnselected with no argument. The selected flag
                    // itself is not changed here.
                    if (!selected) onCategorySelected(category) else onCategoryUnselected()
                }
            }

            23 -> {
                (target as TestScreenActivity).onBackPressed()
            }

            17 -> {
                (target as ImageButtonItem).run {
                    // onClick is nullable; a null handler turns the click into a no-op.
                    onClick?.invoke()
                }
            }

            20 -> {
                (target as SearchComponent).run {
                    setQuery("")
                }
            }

            else -> {
                (target as PhoneVerifyFragment).run {
                    // Reached for every kind not matched above, including unknown or negative
                    // values, so target must then be a PhoneVerifyFragment or the cast throws.
                    findNavController().t()
                }
            }
        }
    }
}
