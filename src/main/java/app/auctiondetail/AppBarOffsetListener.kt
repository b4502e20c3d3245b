package app.auctiondetail

import com.google.android.material.appbar.AppBarLayout
import nl.brasario.auctionplatform.features.auctiondetail.presentation.SingleAuctionDetailFragment

/**
 * Slides the toolbar in once the lot's header has scrolled out of sight, and out again when it
 * comes back; the progress indicator follows.
 */
class AppBarOffsetListener(private val fragment: SingleAuctionDetailFragment) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val headerVisible = verticalOffset > -appBarLayout.totalScrollRange
        if (headerVisible == fragment.isHeaderVisible) return
        fragment.isHeaderVisible = headerVisible
        val toolbar = fragment.getToolbar()
        toolbar.animate().translationY(if (headerVisible) -toolbar.height.toFloat() - fragment.binding.topSpacer.height else 0f)
        fragment.animateProgressIndicator()
    }
}
