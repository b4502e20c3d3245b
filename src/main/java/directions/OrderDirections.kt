package directions

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import nl.brasario.auctionplatform.R

/**
 * Opens an order's details.
 */
data class OrderDetailsDirections(val orderId: String) : NavDirections {
    override val actionId = R.id.action_order_details
    override val arguments: Bundle get() = bundleOf("orderId" to orderId)
}

/**
 * Opens a line of the order on screen.
 */
data class OrderLineInfoDirections(val orderLineId: String) : NavDirections {
    override val actionId = R.id.action_order_line_info
    override val arguments: Bundle get() = bundleOf("orderLineId" to orderLineId)
}
