package pager

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import nl.brasario.auctionplatform.features.search.presentation.SearchPageFragment

/**
 * The [count] pages under the empty search field: the popular searches, then the user's own.
 */
class SearchPagerAdapter(fragment: Fragment, private val count: Int) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = count

    override fun createFragment(position: Int): Fragment = SearchPageFragment().apply { arguments = bundleOf("page" to position) }
}
