/*
 * Connects a notification settings screen to a NotificationViewModel. When viewModel is set and
 * the view tree has a lifecycle owner, the binding observes pushSubscriptions and sets each of the
 * seven toggles from the matching flag. The flow runs one way: no toggle listener is registered
 * here, so the user's changes do not reach the model through this binding. The disabled section,
 * the overlay and the settings button are only exposed.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.profile.sections.notification.presentation.NotificationViewModel

/**
 * Binding of fragment_notification: one switch a kind of push message, on as [viewModel]'s
 * subscriptions say, and what shows while the device blocks the app's notifications.
 */
class NotificationBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val notificationsDisabledSection: LinearLayout = ViewCompat.requireViewById(root, R.id.notifications_disabled_section)
    val openSettingsButton: Button = ViewCompat.requireViewById(root, R.id.open_settings_button)
    val toggleContainer: LinearLayout = ViewCompat.requireViewById(root, R.id.toggle_container)
    val notificationsDisabledOverlay: View = ViewCompat.requireViewById(root, R.id.notifications_disabled_overlay)
    val allToggle: SwitchCompat = ViewCompat.requireViewById(root, R.id.all_toggle)
    val yourAuctionsToggle: SwitchCompat = ViewCompat.requireViewById(root, R.id.your_auctions_toggle)
    val biddingReminderToggle: SwitchCompat = ViewCompat.requireViewById(root, R.id.bidding_reminder_toggle)
    val watchListOpeningSoonToggle: SwitchCompat = ViewCompat.requireViewById(root, R.id.watch_list_opening_soon_toggle)
    val watchListUpdatesToggle: SwitchCompat = ViewCompat.requireViewById(root, R.id.watch_list_updates_toggle)
    val pickUpStatusToggle: SwitchCompat = ViewCompat.requireViewById(root, R.id.pick_up_status_toggle)
    val newsAndOffersToggle: SwitchCompat = ViewCompat.requireViewById(root, R.id.news_and_offers_toggle)

    var viewModel: NotificationViewModel? = null
        set(value) {
            field = value
            // Without an owner, the view model is stored but nothing is observed; a later set,
            // made after attach, is what wires it.
            val owner = root.findViewTreeLifecycleOwner() ?: return
            // Setting null stores it and adds no observer.
            value?.pushSubscriptions?.observe(owner) { subscriptions ->
                allToggle.isChecked = subscriptions.all
                yourAuctionsToggle.isChecked = subscriptions.yourAuctions
                biddingReminderToggle.isChecked = subscriptions.biddingReminder
                watchListOpeningSoonToggle.isChecked = subscriptions.watchListOpeningSoon
                watchListUpdatesToggle.isChecked = subscriptions.watchListUpdates
                pickUpStatusToggle.isChecked = subscriptions.pickUpStatus
                newsAndOffersToggle.isChecked = subscriptions.newsAndOffers
            }
        }

    /**
     * Nothing happens here; the toggles change only through the observer.
     */
    override fun bind() = Unit
}
