package socketmessages

/**
 * A message the back end sends to a room over the live connection; its "type" tells which.
 */
abstract class SocketMessage
