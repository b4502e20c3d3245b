/*
 * Routes a view click to one of several actions, chosen by the integer kind fixed at construction,
 * with target holding the object that action needs. onClick casts target to the type its kind
 * expects. It then calls a method on it, navigates back through NavigationUtils, or changes view
 * state directly. Some kinds flip a flag and pass the new value on. Kinds 0 to 28 each have their
 * own branch, and any other value, negative ones included, goes to ActionItem. Kind and target
 * must be paired when the listener is built, because a mismatch throws ClassCastException on the
 * first click.
 */
package app.login.bridge

import android.view.View

import animation.EndActionRunnable

import apptentive.com.android.feedback.link.view.NavigateTolinkActivity
import apptentive.com.android.feedback.messagecenter.view.ImagePreviewActivity
import apptentive.com.android.feedback.survey.viewmodel.SurveyFooterListItem
import apptentive.com.android.feedback.textmodal.TextModalDialogFragment
import apptentive.com.android.feedback.textmodal.TextModalViewModel

import auction.ui.items.ActionItem

import binding.ExpandableItemBinding

import callback.FailureCallback

import callbackitems.CallbackItem
import callbackitems.CallbackRowItem

import com.brasario.components.notification.NotificationComponent
import com.brasario.components.ui.auction.ExpandableBidLayout
import com.brasario.components.ui.consentswitch.ConsentSwitchComponent
import com.brasario.components.ui.expandablesection.ExpandableSectionComponent
import com.facebook.login.DeviceAuthDialog
import com.google.android.material.datepicker.SingleDateSelector

import groupitems.ToggleGroupListItem

import listitems.BannerActionItem
import listitems.NavigationListItem
import listitems.NavigationSubListItem
import listitems.RowActionItem
import listitems.SimpleActionItem
import listitems.ToggleListItem

import markers.MarkerItem

import navigation.NavigationUtils

import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailFragment
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionWinnerFragment
import nl.brasario.auctionplatform.features.auctiondetail.presentation.items.RelatedCategoryButtonItem
import nl.brasario.auctionplatform.features.auctiondetail.presentation.items.state.ExpandState
import nl.brasario.auctionplatform.features.notificationpromo.presentation.NotificationPromoFragment
import nl.brasario.auctionplatform.features.orderdetails.orderlineinfo.presentation.OrderLineInfoFragment
import nl.brasario.auctionplatform.features.redirect.presentation.RedirectDialog

/** Click listener that runs one of several actions on [target], selected by [kind]. */
class ClickDispatcher(
  @JvmField val kind: Int,
  @JvmField val target: Any,
) :
  View.OnClickListener {

  /**
   * The clicked view is only forwarded to the static helpers of kinds 2 to 6; every other kind
   * ignores it.
   */
  override fun onClick(view: View) {
    when (kind) {
      0 -> (target as DeviceAuthDialog).m()
      // Kinds 1, 8 and 9 close their screen the same way, by calling navigateBack on the navigator
      // that NavigationUtils returns for the target.
      1 -> NavigationUtils.navigatorOf(target as RedirectDialog).navigateBack()
      2 -> NavigateTolinkActivity.g0(target as NavigateTolinkActivity, view)
      3 -> ImagePreviewActivity.g0(target as ImagePreviewActivity, view)
      4 -> SurveyFooterListItem.ViewHolder.a(target as SurveyFooterListItem.ViewHolder, view)
      5 -> TextModalDialogFragment.l(target as TextModalViewModel.ActionModel.DismissActionModel, view)
      6 -> TextModalDialogFragment.k(target as TextModalViewModel.ActionModel.OtherActionModel, view)
      7 -> {
        val component = target as NotificationComponent
        // Fades the component to full transparency with no start delay; the EndActionRunnable
        // built with the component and 0 runs only once that fade ends.
        component.animate().alpha(0f).setStartDelay(0L)
          .withEndAction(EndActionRunnable(component, 0));
      }
      8 -> NavigationUtils.navigatorOf(target as AuctionDetailFragment).navigateBack()
      9 -> NavigationUtils.navigatorOf(target as AuctionWinnerFragment).navigateBack()
      10 -> (target as FailureCallback).invoke()
      // The item is handed its own marker, so the callback always receives the marker stored on
      // the clicked item.
      11 -> (target as MarkerItem).let { it.onClick(it.marker) }
      12 ->
        (target as com.google.android.material.datepicker.n_2).let {
          // Enables B only while the selector returned by k() has a non-null a, then toggles z, so
          // q below receives z after the toggle.
          it.B.setEnabled((it.k() as SingleDateSelector).a != null)
          it.z.toggle()
          // Any value other than 1 becomes 1 and 1 becomes 0, for example 0 gives 1 and 1 gives 0,
          // before o() is called.
          it.o = if (it.o != 1) 1 else 0
          it.q(it.z)
          it.o()
        }
      13 -> (target as ToggleListItem).let { it.onClick() }
      14 -> (target as NavigationListItem).let { it.onClick(it.destination) }
      // The group item's action is cast to FailureCallback, the same type that kind 10 invokes
      // directly.
      15 -> (target as ToggleGroupListItem).let { (it.action as FailureCallback).invoke() }
      16 -> (target as BannerActionItem).let { it.onClick() }
      17 -> (target as NavigationSubListItem).let { it.onClick(it.destination) }
      18 -> (target as RelatedCategoryButtonItem).let { it.clickHandler(it.category) }
      19 -> (target as SimpleActionItem).let { it.onClick() }
      20 -> (target as RowActionItem).let { it.onClick() }
      21 ->
        (target as ExpandableBidLayout).let {
          // The flag is flipped before the listener runs, so a layout that was collapsed (false)
          // reports true to onExpandListener.
          it.isExpanded = !it.isExpanded
          it.onExpandListener.invoke(it.isExpanded)
        }
      22 -> (target as NotificationPromoFragment).openNotificationSettings()
      23 ->
        (target as ConsentSwitchComponent).let {
          // The flag is read before it is flipped at the end, so true means the description is
          // shown and this click hides it, sets the expand label and turns the chevron to 90
          // degrees over 300 ms.
          if (it.isBoundToData) {
            it.binding.tvDescription.visibility = View.GONE
            it.binding.tvExpandAction.setText(R.string.cookie_wall_expand_action)
            it.binding.ivChevron.animate().rotation(90f).setDuration(300L)
          } else {
            // This branch reverses the first one: it shows the description, switches to the
            // collapse label and turns the chevron to 270 degrees.
            it.binding.tvDescription
              .setVisibility(View.VISIBLE)
            it.binding.tvExpandAction.setText(R.string.cookie_wall_collapse_action)
            it.binding.ivChevron.animate().rotation(270f).setDuration(300L)
          }
          it.isBoundToData = !it.isBoundToData
        }
      // Always sets EXPANDED, so repeated clicks leave the binding expanded instead of toggling
      // it.
      24 -> (target as ExpandableItemBinding).setExpandState(ExpandState.EXPANDED)
      25 ->
        (target as ExpandableSectionComponent).let {
          // A disabled section ignores the click, and an enabled one is only ever expanded here,
          // never collapsed.
          if (it.isEnabled) {
            it.animateExpansion(expanded = true)
          }
        }
      // onClick is a function-typed property, so the parentheses around it invoke the stored
      // function.
      26 -> (target as CallbackItem).let { (it.onClick)() }
      27 -> (target as CallbackRowItem).let { it.onClick() }
      28 -> (target as OrderLineInfoFragment).viewModel.onActionClicked()
      else -> (target as ActionItem).let { it.listener() }
    }
  }
}
