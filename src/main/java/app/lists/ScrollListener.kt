package app.lists

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.a0_2
import app.fragments.HiltFragment
import com.google.android.material.appbar.AppBarLayout
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.search.presentation.SearchFragment

/**
 * Mode 0 fades the fragment's pending view, mode 1 only records movement, and any other value sets
 * the search app bar elevation. The owner must match the mode's cast or a ClassCastException
 * follows.
 */
class ScrollListener private constructor(val mode: Int, val owner: Any) : RecyclerView.OnScrollListener() {
    constructor(fragment: HiltFragment, mode: Int) : this(mode, fragment)
    /**
     * The activity constructor always selects mode 1.
     */
    constructor(activity: a0_2) : this(1, activity)

    var scrolled = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (mode) {
            0 -> {
                super.onScrolled(recyclerView, dx, dy)

                val fragment = owner as SwipeRefreshRecyclerFragment

                val position = ((fragment.binding.holder as RecyclerView).layoutManager as? LinearLayoutManager)?.R0() ?: 0
                // With no LinearLayoutManager the position falls back to 0, which counts as not
                // scrolled.
                val newScrolled = position != 0

                // Acting only on a change starts one fade per transition instead of one per scroll
                // event.
                if (newScrolled != scrolled) {
                    (fragment.binding.pending as View).animate().setDuration(200).alpha(
                        if (newScrolled) 1f else 0f
                    )
                    scrolled = newScrolled
                }
            }
            1 -> {
                // RecyclerView can report zero deltas, which are not counted as movement.
                if (dx != 0 || dy != 0) {
                    scrolled = true
                }
            }
            else -> {
                super.onScrolled(recyclerView, dx, dy)

                val fragment = owner as SearchFragment

                val position = ((fragment.binding.recyclerView as RecyclerView).layoutManager as? LinearLayoutManager)?.R0() ?: 0
                val newScrolled = position != 0

                if (newScrolled != scrolled) {
                    (fragment.binding.appBarLayout as AppBarLayout).elevation = if (newScrolled) {
                        fragment.resources.getDimension(R.dimen.material_elevation_small)
                    } else {
                        0f
                    }

                    scrolled = newScrolled
                }
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (mode) {
            1 -> {
                super.onScrollStateChanged(recyclerView, newState)

                // State 0 is idle, so h() runs once per scroll that moved, then the flag resets.
                if (newState == 0 && scrolled) {
                    scrolled = false

                    (owner as a0_2).h()
                }
            }
            else -> {
                super.onScrollStateChanged(recyclerView, newState)
            }
        }
    }
}
