package nl.brasario.auctionplatform.features.activebid

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import nl.brasario.auctionplatform.features.activebid.presentation.ActiveBidService
import notification.ActiveBidNotificationManager

/**
 * Starts following a lot the user bid on, in the notifications of [ActiveBidService].
 */
class ActiveBidManager(private val context: Context) {
    fun start(lotId: String) {
        val intent = Intent(context, ActiveBidService::class.java).putExtra(ActiveBidNotificationManager.LOT_ID_EXTRA, lotId)
        ContextCompat.startForegroundService(context, intent)
    }
}
