package nl.brasario.auctionplatform.features.auctiondetail.presentation

import java.io.Serializable

/**
 * Which lot page to open.
 */
sealed class AuctionDetailParameter : Serializable {
    data class Auction(val accountId: String?, val name: String?, val auctionId: String) : AuctionDetailParameter()
}
