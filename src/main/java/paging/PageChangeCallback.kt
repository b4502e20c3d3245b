package paging

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.auctiondetail.AuctionDetailViewModel
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailFragment
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPagerAdapter

/**
 * Shows the swiped-to lot's category and title in the pager's header.
 */
class PageChangeCallback(private val fragment: AuctionDetailFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val view = fragment.view ?: return
        val adapter = view.findViewById<ViewPager2>(R.id.pager)?.adapter as? AuctionDetailPagerAdapter ?: return
        val auction = adapter.auctions.getOrNull(position) ?: return
        val viewModel = ViewModelProvider(fragment)[AuctionDetailViewModel::class.java]
        viewModel.eventLiveData.value = auction.category
        view.findViewById<TextView>(R.id.title)?.text = auction.title
    }
}
