package nl.brasario.auctionplatform.features.activebid.presentation

import android.net.ConnectivityManager
import android.net.Network

/**
 * When the network is back, the notifications catch up with the lots.
 */
class ActiveBidService_NetworkCallback(private val service: ActiveBidService) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        service.refreshNotifications()
    }
}
