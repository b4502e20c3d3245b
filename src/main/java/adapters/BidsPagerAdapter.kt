package adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import nl.brasario.auctionplatform.features.bids.presentation.nested.NestedActiveBidsFragment
import nl.brasario.auctionplatform.features.bids.presentation.nested.NestedHistoricBidsFragment

/**
 * The pages of my bids: the running lots, then the closed ones.
 */
class BidsPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment =
        if (position == 0) NestedActiveBidsFragment() else NestedHistoricBidsFragment()
}
