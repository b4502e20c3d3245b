package realtime

import io.socket.client.Socket

/**
 * The app's one live connection to the back end.
 */
class SocketSession(val socket: Socket)
