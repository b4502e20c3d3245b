package refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import nl.brasario.auctionplatform.features.home.presentation.HomeFragment

/**
 * The pull-to-refresh handlers of screens, by [kind]: 5 loads the home page again.
 */
class RefreshListener(private val kind: Int, private val target: Any) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        when (kind) {
            5 -> (target as HomeFragment).homeViewModel.refresh()
        }
    }
}
