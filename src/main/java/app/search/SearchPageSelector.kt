/*
 * Switches the search fragment's pager to item 0 when page is 0, and to item 1 for any other
 * value.
 */
package app.search

import androidx.viewpager2.widget.ViewPager2
import nl.brasario.auctionplatform.features.search.presentation.SearchFragment

class SearchPageSelector(val fragment: SearchFragment, val page: Int): Runnable {
    override fun run() {
        when(page) {
            0 -> fragment.binding.pager.currentItem = 0
            else -> fragment.binding.pager.currentItem = 1
        }
    }
}
