package runnables

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import nl.brasario.auctionplatform.R

/**
 * Posted when the lot pager's loading flag changes ([kind] 28): once its pages load, the pager's
 * own header fades out and shows the page below it; while they don't, the header stays.
 */
class ViewAnimationEndRunnable(private val kind: Int, private val fragment: Fragment, private val isLoading: Boolean?) : Runnable {
    override fun run() {
        val header = fragment.view?.findViewById<View>(R.id.header) ?: return
        if (isLoading == true) {
            header.animate().alpha(0f).withEndAction { header.isVisible = false }
        } else {
            header.alpha = 1f
            header.isVisible = true
        }
    }
}
