/*
 * Holds an order details screen's coordinator root, its list and the pull-to-refresh around it,
 * all handed in by the caller already found; getRoot returns the coordinator.
 */
package databinding

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding of fragment_order_details: the order's list under a pull-to-refresh.
 */
class OrderDetailsBinding(
    private val rootView: CoordinatorLayout,
    val recyclerView: RecyclerView,
    val swiperefresh: SwipeRefreshLayout,
    @Suppress("UNUSED_PARAMETER") flags: Int,
) : ViewBinding {
    override fun getRoot() = rootView
}
