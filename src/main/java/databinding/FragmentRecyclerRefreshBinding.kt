package databinding

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding

/**
 * The views of fragment_recycler_refresh: the list ([recyclerView]) in its pull-to-refresh
 * ([swipeRefreshLayout]), and the shade that shows once the list is scrolled ([pending]).
 */
class FragmentRecyclerRefreshBinding(
    private val rootView: FrameLayout,
    val pending: View,
    val recyclerView: RecyclerView,
    val swipeRefreshLayout: SwipeRefreshLayout,
) : ViewBinding {
    override fun getRoot() = rootView
}
