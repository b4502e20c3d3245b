/*
 * Toggles the fragment's toolbar and status-bar view as the header scrolls, with the height of the
 * headline background as the threshold. The fragment's hasLoadedDetails flag records which side of
 * the threshold the header is on, so the toolbar animation starts only when the threshold is
 * crossed.
 */
package app.auctiondetail

import androidx.core.view.isVisible
import animations.ViewAnimationListener
import interpolators.AnimationInterpolator
import nl.brasario.auctionplatform.features.auctiondetail.presentation.SingleAuctionDetailFragment
import offsets.OffsetChangedListener

class AuctionDetailScrollListener(private val fragment: SingleAuctionDetailFragment): OffsetChangedListener {

    override fun onOffsetChanged(verticalOffset: Int) {
        val offset = -verticalOffset
        // Example: offset -300 over a 200 px background gives 1.5, past the threshold; -100 gives
        // 0.5. With a zero height a positive offset gives Infinity, which passes, and offset 0
        // gives NaN, which fails.
        val offsetFraction = offset / fragment.binding.vAuctionUpdateHeadlineBackground.height.toFloat()

        val shouldTransformHeader = offsetFraction >= 1
        if (fragment.hasLoadedDetails != shouldTransformHeader) {
            fragment.hasLoadedDetails = shouldTransformHeader
            // Past the threshold the toolbar slides into view, and back above it out of view.
            // Cancel first so a running animation does not fight the new one.
            fragment.getToolbar().animate().cancel()
            fragment.getToolbar().animate()
                .translationY(if (shouldTransformHeader) 0f else -fragment.getToolbar().height.toFloat() - fragment.binding.statusBarView.height)
                .setInterpolator(AnimationInterpolator(1))
                .setUpdateListener(
                    ViewAnimationListener(
                        3,
                        fragment
                    )
                )
        }

        // Updated on every offset, not only on crossings, using the same threshold.
        fragment.binding.statusBarView.isVisible = offsetFraction >= 1
    }
}
