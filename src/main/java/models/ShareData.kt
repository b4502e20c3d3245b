package models

import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetail

/**
 * What sharing a lot sends: its name and the path of its web page.
 */
data class ShareData(val title: String, val path: String)

fun AuctionDetail.toShareData() = ShareData(name, "veilingen/$id")
