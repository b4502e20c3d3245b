/*
 * Works like OpenDetails but uses R.id.openDetailsAndPopOrders, and each call to a builds a fresh
 * Bundle holding orderId under "orderId".
 */
package orders.navigation

import android.os.Bundle
import nl.brasario.auctionplatform.R
import o2.r_2

data class OpenDetailsAndPopOrders(val orderId: String) : r_2 {
    override fun b(): Int = R.id.openDetailsAndPopOrders

    override fun a(): Bundle {
        val bundle = Bundle()
        bundle.putString("orderId", this.orderId)
        return bundle
    }
}
