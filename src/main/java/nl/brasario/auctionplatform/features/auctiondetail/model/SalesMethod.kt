/*
 * Two sales methods; @Keep stops code shrinking from removing or renaming them.
 */
package nl.brasario.auctionplatform.features.auctiondetail.model

import androidx.annotation.Keep

@Keep
enum class SalesMethod {
  AUCTION,
  DIRECT_SALES_DEAL,
}
