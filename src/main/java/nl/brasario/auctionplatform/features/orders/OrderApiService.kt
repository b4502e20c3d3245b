package nl.brasario.auctionplatform.features.orders

import okhttp3.ResponseBody
import orders.OrderDetails
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Streaming

interface OrderApiService {
    @GET("api/v1/orders/{orderId}")
    suspend fun getOrder(@Path("orderId") orderId: String): OrderDetails

    /**
     * A document of an order (its invoice, a voucher or e-ticket) as a PDF.
     */
    @Streaming
    @GET("api/v1/documents/{documentId}")
    suspend fun getDocument(@Path("documentId") documentId: String): ResponseBody
}
