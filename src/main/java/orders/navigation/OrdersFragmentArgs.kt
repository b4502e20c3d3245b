/*
 * Reads the optional orderId back out of a Bundle and yields null when the key is absent.
 */
package orders.navigation

import android.os.Bundle
import o2.g_2

data class OrdersFragmentArgs(val orderId: String?) : g_2 {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrdersFragmentArgs {
            bundle.classLoader = OrdersFragmentArgs::class.java.classLoader
            val __orderId : String?
            if (bundle.containsKey("orderId")) {
                __orderId = bundle.getString("orderId")
            } else {
                __orderId = null
            }
            return OrdersFragmentArgs(__orderId)
        }
    }
}
