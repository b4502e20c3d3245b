/*
 * Turns a notification's broadcast into an action on the owning service: a bid at the lot's
 * minimum, or dropping the lot.
 */
package nl.brasario.auctionplatform.features.activebid.presentation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import notification.ActiveBidNotificationManager

/**
 * The actions of the notifications: bid the next step on the lot, or stop following it.
 */
class ActiveBidService_ActionReceiver(private val service: ActiveBidService) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without a lot id is ignored.
        val lotId = intent.getStringExtra(ActiveBidNotificationManager.LOT_ID_EXTRA) ?: return
        when (intent.action) {
            // Bids only while the notification manager still tracks the lot, using its minimumBid
            // cut from Long to Int for placeBid; any other action does nothing.
            ActiveBidNotificationManager.ACTION_INCREASE ->
                service.activeBidNotificationManager.notifications[lotId]?.let { service.placeBid(it, it.minimumBid.toInt()) }
            ActiveBidNotificationManager.ACTION_REMOVE -> service.removeLot(lotId)
        }
    }
}
