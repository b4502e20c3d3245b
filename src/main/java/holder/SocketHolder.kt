package holder

import nl.brasario.auctionplatform.socket.SocketListeners

/**
 * The app's socket listeners, handed to the use cases that follow the customer's rooms.
 */
class SocketHolder(val listeners: SocketListeners)
