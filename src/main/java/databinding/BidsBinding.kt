package databinding

import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import androidx.viewbinding.ViewBinding
import headerbinding.AuctionDetailHeaderBinding

/**
 * The views of the lot pager (fragment_auction_detail): its header and the pager of lot pages;
 * [kind] names the screen that built it.
 */
class BidsBinding(
    private val rootView: FrameLayout,
    val header: AuctionDetailHeaderBinding,
    val pager: ViewPager2,
    val kind: Int,
) : ViewBinding {
    override fun getRoot() = rootView
}
