package order

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import orderline.OrderLineInfo

/**
 * The order the order details open on, and the voucher details a voucher code is looked up in
 * when the details were opened with them.
 */
data class OrderDetailsArgs(val orderId: String, val voucherDetails: VoucherDetails? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = OrderDetailsArgs(requireNotNull(bundle.getString("orderId")))

        @JvmStatic
        fun fromSavedStateHandle(handle: SavedStateHandle) = OrderDetailsArgs(handle.get<String>("orderId").orEmpty())
    }
}

/**
 * An order as its vouchers are listed: packages, each with the order lines of its sub-packages.
 */
data class VoucherDetails(
    val id: String,
    val dateTime: Long,
    val description: String,
    val program: String?,
    val packageDetails: List<PackageInfo>,
)

data class PackageInfo(val subPackageInfo: List<SubPackageInfo>?)

data class SubPackageInfo(val orderLineInfo: OrderLineInfo.Item)

/**
 * The order line of the voucher looked up, with its order's id, date and package.
 */
data class OrderDetails(
    val id: String,
    val dateTime: String,
    val packageName: String,
    val program: String?,
    val orderLineInfoItem: OrderLineInfo.Item,
)
