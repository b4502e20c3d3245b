/*
 * Dispatches a click to one of many screens or list items through a single listener: the integer
 * type code picks a branch, and that branch casts the held object to the type it expects and runs
 * that type's action. Actions include opening system settings screens with a fallback message,
 * dismissing dialogs, invoking item callbacks, sending view model events, resetting form state and
 * counting rapid taps. The listener keeps no state of its own and only changes state held by the
 * object it was given. The type code and object must be created as a matching pair.
 */
package app.clicks

import alerts.FragmentPasswordAlertDialog
import alerts.FragmentSingleChoiceAlertDialog
import alerts.FragmentTextAlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.navigation.a_2
import com.brasario.models.auction.AuctionMini
import com.brasario.models.auction.PromotionType
import com.freshchat.consumer.sdk.ConversationOptions
import com.freshchat.consumer.sdk.Freshchat
import common.Empty
import confirmation.ConfirmAction
import databinding.PersonalInfoSection
import auction.ui.items.DecoratedItem
import dialog.AbstractTextAlertDialog
import directions.AuctionDetailDirection
import events.OpenExternalUrl
import events.OpenTestScreen
import haptics.vibrate
import items.ErrorMessageItem
import items.ImageItem
import items.MessageItem
import items.ToggleItem
import listeners.ListenerItem
import listeners.ParamListenerItem
import auction.ui.items.ActionItem
import logging.Logs
import mapevents.NavigationEvent
import messagebar.MessageBar
import navhelpers.navigateTo
import navigation.findNavController
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.account.presentation.AccountFragment
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailParameter
import nl.brasario.auctionplatform.features.completeyourprofile.presentation.CompleteProfileSheet
import nl.brasario.auctionplatform.features.consent.presentation.ConsentDialog
import nl.brasario.auctionplatform.features.customerservice.presentation.CustomerServiceFragment
import nl.brasario.auctionplatform.features.gallery.GalleryFragment
import nl.brasario.auctionplatform.features.locationdialog.presentation.LocationDialog
import nl.brasario.auctionplatform.features.login.magiclink.presentation.LoginMagicLinkFragment
import nl.brasario.auctionplatform.features.main.MainActivity
import nl.brasario.auctionplatform.features.maintenance.presentation.MaintenanceFragment
import nl.brasario.auctionplatform.features.map.presentation.AuctionSheetFragment
import nl.brasario.auctionplatform.features.map.presentation.FilterSheetFragment
import nl.brasario.auctionplatform.features.profile.sections.editpassword.presentation.EditPasswordFragment
import nl.brasario.auctionplatform.features.profile.sections.notification.presentation.NotificationFragment
import nl.brasario.auctionplatform.features.profile.sections.personalinfo.presentation.PersonalInfoFragment
import nl.brasario.auctionplatform.features.updatetime.presentation.UpdateTimeFragment
import nl.brasario.auctionplatform.uibinding.VibrationType
import utils.asList
import utils.hideKeyboard

/**
 * The held object is typed as Any, so a type code paired with the wrong object is not caught when
 * the listener is built; it fails with a ClassCastException when the click happens.
 */
class FragmentClickListener(private val type: Int, private val fragment: Any) : View.OnClickListener {
    /**
     * The view may be null for most branches, but codes 7 and 15 dereference it with !!, so those
     * codes need a real view.
     */
    override fun onClick(view: View?) {
        when (type) {
            0 -> { //UpdateTimeFragment
                val fragmentView = fragment as UpdateTimeFragment
                // On API 26 and higher the package name goes in EXTRA_APP_PACKAGE; older builds
                // carry it as a package: URI in the intent data instead. Both variants add
                // FLAG_ACTIVITY_NEW_TASK.
                val intent: Intent = if (Build.VERSION.SDK_INT >= 26) {
                    Intent(Settings.ACTION_DATE_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, fragmentView.requireContext().packageName)
                } else {
                    Intent(Settings.ACTION_DATE_SETTINGS, Uri.parse("package:" + fragmentView.requireContext().packageName))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                // If no activity can handle the settings intent, startActivity throws
                // ActivityNotFoundException; it is caught so the screen shows a message bar
                // instead of crashing.
                try {
                    fragmentView.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Logs.log()
                    MessageBar.make(fragmentView.binding.container, R.string.model_approved_auction_could_not_open, -1).show()
                }
            }
            1 -> { //CompleteProfileSheet
                // A bare `as` statement smart-casts the val for the rest of the branch, so later
                // calls use the fragment's own members.
                fragment as CompleteProfileSheet
                fragment.dismiss()
            }
            2 -> { //ConsentDialog
                fragment as ConsentDialog
                navigateTo(R.id.action_privacyAndTermsFragment_to_consentDialog, fragment.findNavController())
            }
            3 -> { //LocationDialog
                fragment as LocationDialog
                // The keyboard is hidden from the search field while the dialog is still showing,
                // before it is dismissed.
                fragment.binding.searchEditText.hideKeyboard()
                fragment.dismiss()
            }
            4 -> { //ActionItem
                val listItem = fragment as ActionItem
                listItem.listener.invoke()
            }
            5 -> { //ActionItem
                val listItem = fragment as ActionItem
                listItem.listener.invoke()
            }
            6 -> { //DecoratedItem
                val listItem = fragment as DecoratedItem
                // The listener receives the item's own payload, not the clicked view.
                listItem.listener.invoke(listItem.item)
            }
            7 -> { //ErrorMessageItem
                val listItem = fragment as ErrorMessageItem
                // A soft vibration fires before the retry callback, as touch feedback.
                view!!.vibrate(VibrationType.SOFT)
                listItem.listener.invoke()
            }
            8 -> { //ImageItem
                val listItem = fragment as ImageItem
                // The listener is nullable, so a click on an item without one does nothing.
                listItem.listener?.invoke()
            }
            9 -> { //MessageItem
                val listItem = fragment as MessageItem
                listItem.listener.invoke()
            }
            10 -> { //ToggleItem
                val listItem = fragment as ToggleItem
                listItem.listener?.invoke(listItem.item)
            }
            11 -> { //CustomerServiceFragment
                fragment as CustomerServiceFragment
                // The conversation list is filtered by the Freshdesk tags converted to a list,
                // with a label string read by resource id from the Freshdesk context.
                val freshdesk = fragment.viewModel.freshdesk
                val conversationOptions = ConversationOptions()
                val tags = freshdesk.tags.asList()
                val context = freshdesk.context
                Freshchat.showConversations(context, conversationOptions.filterByTags(tags, context.getString(2132082802)))
            }
            12 -> { //EditPasswordFragment
                val fragmentView = fragment as EditPasswordFragment
                fragmentView.editPasswordViewModel.submit()
            }
            13 -> { //LoginMagicLinkFragment
                fragment as LoginMagicLinkFragment
                // The URL is not opened directly here; an OpenExternalUrl event with the sign-up
                // link goes to the view model's event channel for the screen to handle.
                val viewModel = fragment.magicLinkViewModel.value
                viewModel.events.send(OpenExternalUrl(viewModel.links.signUpUrl))
            }
            14 -> { //NotificationFragment
                fragment as NotificationFragment
                // On API 26 and higher this opens the app's notification settings page; older
                // builds fall back to the general app details settings page, because the package
                // is passed as a URI there.
                val intent: Intent = if (Build.VERSION.SDK_INT >= 26) {
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, fragment.requireContext().packageName)
                } else {
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + fragment.requireContext().packageName))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                try {
                    fragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // Unlike code 0, this branch also reports the failure to the crash reporter
                    // before showing the message.
                    fragment.crashReporter.report(e)
                    Logs.log()
                    MessageBar.make(fragment.binding.container, R.string.model_approved_auction_could_not_open, -1).show()
                }
            }
            15 -> { //PersonalInfoSection
                val listItem = fragment as PersonalInfoSection
                view!!.vibrate(VibrationType.SOFT)
                // A tap anywhere on the section flips its switch, with the same soft vibration as
                // code 7.
                listItem.switchView.toggle()
            }
            16 -> { //MainActivity
                val activity = fragment as MainActivity
                a_2.b(activity).n(R.id.action_global_auctionDetailFragment, Bundle(), null, null)
            }
            17 -> { //PersonalInfoFragment
                val fragmentView = fragment as PersonalInfoFragment
                // Restores the live data from the stored personal info and discards unsaved edits;
                // when personalInfo is null, both name fields become empty strings.
                fragmentView.viewModel.personalInfoLiveData.value = fragmentView.viewModel.personalInfo
                fragmentView.viewModel.firstNameLiveData.value = fragmentView.viewModel.personalInfo?.firstName ?: ""
                fragmentView.viewModel.lastNameLiveData.value = fragmentView.viewModel.personalInfo?.lastName ?: ""
            }
            18 -> { //AccountFragment
                fragment as AccountFragment
                // The sizes array is a sliding window of tap times: every entry moves one slot
                // left, dropping the oldest, and the newest uptime goes in the last slot. With the
                // 12 slots set on reset, sizes[0] holds the tap from 11 taps earlier.
                System.arraycopy(fragment.sizes, 1, fragment.sizes, 0, fragment.sizes.size - 1)
                fragment.sizes[fragment.sizes.size - 1] = SystemClock.uptimeMillis()
                // Opens the test screen when the stored number of taps happen within three seconds
                if (SystemClock.uptimeMillis() - fragment.sizes[0] <= 3000L) {
                    // Zeroing the window means the next trigger needs a full new run of taps,
                    // since uptime 0 is always more than 3000 ms ago. For example, with the first
                    // tap at 1000 ms and the twelfth at 3500 ms, 2500 ≤ 3000, so the test screen
                    // opens and the window clears.
                    fragment.sizes = LongArray(12)
                    fragment.accountViewModel.value.events.send(OpenTestScreen())
                }
            }
            19 -> { //ConfirmAction
                val listItem = fragment as ConfirmAction
                listItem.listener.invoke()
            }
            20 -> { // MaintenanceFragment
                fragment as MaintenanceFragment
                fragment.findNavController().t()
            }
            21 -> { // AbstractTextAlertDialog
                fragment as AbstractTextAlertDialog
                fragment.cancel()
            }
            22 -> { // FragmentTextAlertDialog
                fragment as FragmentTextAlertDialog
                // Clearing and refreshing happen only when the dialog has an edit text;
                // refreshState runs after the text is emptied.
                fragment.editText?.let {
                    it.text?.clear()
                    fragment.refreshState()
                }
            }
            23 -> { // FragmentSingleChoiceAlertDialog
                fragment as FragmentSingleChoiceAlertDialog
                fragment.toggle()
            }
            24 -> { // FragmentPasswordAlertDialog
                fragment as FragmentPasswordAlertDialog
                fragment.editText?.let {
                    // The cursor end is saved because changing the transformation method makes the
                    // field re-apply its text, which can move the cursor.
                    val cursorPosition = it.selectionEnd

                    // Each click flips between masked and plain text: a
                    // PasswordTransformationMethod is removed, and anything else is replaced by
                    // one.
                    if (it.transformationMethod is PasswordTransformationMethod) {
                        it.transformationMethod = null
                    } else {
                        it.transformationMethod = PasswordTransformationMethod.getInstance()
                    }

                    // selectionEnd is -1 when the field has no selection, so the cursor is
                    // restored only for a real position.
                    if (cursorPosition >= 0) {
                        it.setSelection(cursorPosition)
                    }

                    fragment.refreshState()
                }
            }
            25 -> { //AuctionSheetFragment
                val fragmentView = fragment as AuctionSheetFragment
                // Nothing happens when no auction is selected. Otherwise a mini auction built from
                // the selection is stored in the snapshot use case first, with the promotion type
                // fixed to AUCTION and the fields the selection lacks left null or empty.
                fragment.selectedAuction?.let {
                    fragmentView.viewModel.value.auctionsSnapshotUseCase.snapshot =
                        AuctionMini(
                            it.imageUrl,
                            it.id,
                            it.name,
                            it.category,
                            it.images.asList(),
                            null,
                            PromotionType.AUCTION,
                            null,
                            it.finishDate,
                            "",
                            it.label,
                            null,
                            null,
                        )

                    // The direction carries only the auction id; any other data comes from the
                    // snapshot stored just before.
                    fragmentView.findNavController().q(
                        AuctionDetailDirection(
                            AuctionDetailParameter.Auction(auctionId = it.id),
                        ),
                    )
                }
            }
            26 -> { //FilterSheetFragment
                val fragmentView = fragment as FilterSheetFragment
                // Posting a fresh NavigationEvent wrapping Empty lets observers of markerLiveData
                // react again, even on repeated clicks.
                fragmentView.viewModel.value.markerLiveData.value = NavigationEvent(Empty)
            }
            27 -> { //GalleryFragment
                val fragmentView = fragment as GalleryFragment
                fragmentView.findNavController().t()
            }
            28 -> { // ListenerItem
                fragment as ListenerItem
                fragment.listener.invoke()
            }
            else -> { // ParamListenerItem
                // Every code not handled above, negative ones included, lands here and calls the
                // listener with the item's stored parameter.
                val item = fragment as ParamListenerItem
                item.listener.invoke(item.param)
            }
        }
    }
}
