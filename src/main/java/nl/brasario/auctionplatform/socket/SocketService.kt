package nl.brasario.auctionplatform.socket

import realtime.SocketSession

/**
 * Connects the live connection while the app needs live updates.
 */
class SocketService(val session: SocketSession)
