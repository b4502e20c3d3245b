package messages

/**
 * A message my bids shows: the back end's own text, or the app's default error.
 */
sealed class BidsMessage

data class TextMessage(val text: String) : BidsMessage()

object DefaultMessage : BidsMessage()
