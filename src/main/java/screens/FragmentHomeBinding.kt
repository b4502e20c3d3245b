/*
 * Holds the home screen's views without generating them; rootView, which getRoot returns, is
 * passed in apart from the public swipeLayout field.
 */
package screens

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import includes.RetryBinding

/**
 * The views of fragment_home that the home screen works with.
 */
class FragmentHomeBinding(
    private val rootView: SwipeRefreshLayout,
    val appbar: AppBarLayout,
    val header: ConstraintLayout,
    val retry: RetryBinding,
    val list: RecyclerView,
    val swipeLayout: SwipeRefreshLayout,
    val greeting: TextView,
) : ViewBinding {
    /**
     * The view a fragment returns as its content; it comes from the constructor, so nothing is
     * looked up here.
     */
    override fun getRoot() = rootView
}
