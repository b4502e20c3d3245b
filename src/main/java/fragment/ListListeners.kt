package fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import nl.brasario.auctionplatform.features.home.presentation.HomeFragment
import screens.FragmentHomeBinding

/**
 * The app bar handlers of screens, by [kind]: 0 lets the home list be pulled to refresh only
 * while its app bar is fully open.
 */
class OffsetChangedListener(private val kind: Int, private val binding: Any, private val target: Any) :
    AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        when (kind) {
            0 -> (binding as FragmentHomeBinding).swipeLayout.isEnabled = verticalOffset == 0
        }
    }
}

/**
 * Keeps the home list's position in its view model, and scrolls back to it once when the list is
 * shown again.
 */
class ListScrollListener(private val fragment: HomeFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val listState = fragment.homeViewModel.listState
        val layoutManager = recyclerView.layoutManager as GridLayoutManager
        if (listState.restored) {
            listState.position = layoutManager.findFirstVisibleItemPosition()
        } else if (layoutManager.itemCount > listState.position) {
            listState.restored = true
            layoutManager.scrollToPosition(listState.position)
        }
    }
}
