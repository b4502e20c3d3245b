/*
 * Compact auction card that binds AuctionViewData the same way as the full card, swaps the time
 * label for the closed label when the time view completes, and names its title, bid button and
 * image for shared-element transitions. It has no injected theme provider and applies no theme
 * colours itself.
 */
package com.brasario.components.ui.auction

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import apptentive.com.android.feedback.survey.viewmodel.a_2
import auction.AuctionViewData
import com.brasario.components.R
import databinding.SmallAuctionBinding
import viewutils.ViewBindingUtils

class SmallAuctionComponent(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {

    private lateinit var binding: SmallAuctionBinding

    init {
        // The binding is only assigned inside this callback, so the other members must not be used
        // before inflation.
        ViewBindingUtils.inflateAndBind<SmallAuctionBinding>(this, R.layout.small_auction) { binding ->
            this.binding = binding
            binding.tvAuctionTime.setOnTimeCompleted {
                this.binding.tvAuctionTime.visibility = View.GONE
                this.binding.tvAuctionClosed.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reads the current transition names, so it yields id-based names only after setData.
     */
    val sharedElements: Array<Pair<View, String>>
        get() = arrayOf(
            Pair(binding.auctionTitle, binding.auctionTitle.transitionName) ,
            Pair(binding.bidButton, binding.bidButton.transitionName),
            Pair(binding.auctionImage, binding.auctionImage.transitionName),
        )

    fun setData(viewData: AuctionViewData) {
        binding.tvAuctionClosed.visibility = View.GONE
        binding.tvAuctionTime.visibility = View.VISIBLE
        // Store the view data in the binding and schedule a rebind
        binding.mViewData = viewData
        // The flag is set under the binding's lock before the change is announced and a rebind
        // scheduled.
        synchronized(binding) {
            binding.mDirtyFlags = binding.mDirtyFlags or 1L
        }
        binding.notifyPropertyChanged(18)
        binding.requestRebind()
        // Loading hides the price but keeps its space, and shows the loading indicator.
        binding.tvAuctionPrice.visibility = if (viewData.isLoading) View.INVISIBLE else View.VISIBLE
        binding.auctionLoading.visibility = if (viewData.isLoading) View.VISIBLE else View.GONE
        // Uses the same string resources as the full card, so both cards showing the same id get
        // identical transition names.
        binding.auctionTitle.transitionName = context.getString(R.string.shared_auction_title, viewData.id)
        binding.bidButton.transitionName = context.getString(R.string.shared_bid_button, viewData.id)
        binding.auctionImage.transitionName = context.getString(R.string.shared_image, viewData.id)
    }

    fun setOnFavoriteChangedListener(onFavoriteChanged: (Boolean) -> Unit) {
        // Replaces any earlier listener on the favourite toggle.
        binding.favoriteToggle.setOnCheckedChangeListener(a_2(3, this, onFavoriteChanged))
    }

}
