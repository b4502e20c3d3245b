package refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import nl.brasario.auctionplatform.features.home.presentation.HomeFragment
import nl.brasario.auctionplatform.features.orderdetails.presentation.OrderDetailsFragment

/**
 * The pull-to-refresh handlers of screens, by [kind]: 3 loads the order again, 5 the home page.
 */
class RefreshListener(private val kind: Int, private val target: Any) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        when (kind) {
            3 -> (target as OrderDetailsFragment).viewModel.orderId.let { it.value = it.value }
            5 -> (target as HomeFragment).homeViewModel.refresh()
        }
    }
}
