/*
 * Error handler that cancels the auction socket with false, whatever throwable it receives.
 */
package nl.brasario.auctionplatform.features.message.usecase

import socket.AuctionSocket

internal class CancelInboxMessageRequest(
    private val socket: AuctionSocket
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        socket.cancel(false)
    }
}
