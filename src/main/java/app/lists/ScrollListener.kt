/*
 * Reacts only when the list crosses between showing its first item and being scrolled past it, and
 * uses scrolled to remember the last state so each crossing triggers one update.
 */
package app.lists

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.HiltFragment
import com.google.android.material.appbar.AppBarLayout
import nl.brasario.auctionplatform.R

/**
 * Mode 0 fades the fragment's pending view, and any other value sets the app bar elevation of the
 * search screen. The owner must match the mode's cast or a ClassCastException follows.
 */
class ScrollListener private constructor(val mode: Int, val owner: Any) : RecyclerView.OnScrollListener() {
    /**
     * The public constructor takes the fragment first and the mode second, reversing the private
     * constructor's order.
     */
    constructor(fragment: HiltFragment, mode: Int) : this(mode, fragment)

    var scrolled = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (mode) {
            0 -> {
                super.onScrolled(recyclerView, dx, dy)

                val fragment = owner as SwipeRefreshRecyclerFragment

                // Mode 0 reads the list from the fragment's binding, not the recyclerView
                // argument. A layout manager that is not a LinearLayoutManager yields 0, which
                // counts as not scrolled.
                val position = ((fragment.binding.recyclerView as RecyclerView).layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
                val newScrolled = position != 0

                // For example, first visible position 3 with scrolled false fades pending to alpha
                // 1 over 200 ms, and going back to position 0 fades it to 0.
                if (newScrolled != scrolled) {
                    (fragment.binding.pending as View).animate().setDuration(200).alpha(
                        if (newScrolled) 1f else 0f
                    )
                    scrolled = newScrolled
                }
            }
            else -> {
                super.onScrolled(recyclerView, dx, dy)

                val fragment = owner as HiltFragment

                val position = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
                val newScrolled = position != 0

                if (newScrolled != scrolled) {
                    // With no app_bar view the assignment is skipped, but scrolled still flips.
                    fragment.requireView().findViewById<AppBarLayout>(R.id.app_bar)?.elevation = if (newScrolled) {
                        fragment.resources.getDimension(R.dimen.material_elevation_small)
                    } else {
                        0f
                    }

                    scrolled = newScrolled
                }
            }
        }
    }
}
