package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The line of the order on screen that the order line info shows.
 */
data class OrderLineInfoArgs(val orderLineId: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = OrderLineInfoArgs(requireNotNull(bundle.getString("orderLineId")))
    }
}
