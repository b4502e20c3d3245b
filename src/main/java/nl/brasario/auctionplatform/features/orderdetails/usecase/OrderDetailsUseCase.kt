/*
 * Fetches one order's details by id straight from the order API, and any failure reaches the
 * caller.
 */
package nl.brasario.auctionplatform.features.orderdetails.usecase

import nl.brasario.auctionplatform.features.orders.OrderApiService
import orders.OrderDetails

class OrderDetailsUseCase(private val service: OrderApiService) {
    suspend operator fun invoke(orderId: String): OrderDetails = service.getOrder(orderId)
}
