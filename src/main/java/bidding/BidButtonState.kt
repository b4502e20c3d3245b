package bidding

/**
 * The bid button: ready, sending a bid, or showing that the bid was taken.
 */
enum class BidButtonState { DEFAULT, LOADING, SUCCESS }
