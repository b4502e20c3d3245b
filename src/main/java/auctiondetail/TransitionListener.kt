package auctiondetail

import android.transition.Transition
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.auctiondetail.AuctionDetailViewModel
import kotlinx.coroutines.Job

/**
 * When the lot pager's entry animation ends or is cut short, its pages count as loading at once
 * instead of after [loadingJob]'s delay.
 */
class TransitionListener(private val loadingJob: Job, private val fragment: Fragment) : Transition.TransitionListener {
    private fun done() {
        loadingJob.cancel()
        ViewModelProvider(fragment)[AuctionDetailViewModel::class.java].loadingLiveData.value = true
    }

    override fun onTransitionEnd(transition: Transition) = done()

    override fun onTransitionCancel(transition: Transition) = done()

    override fun onTransitionStart(transition: Transition) = Unit

    override fun onTransitionPause(transition: Transition) = Unit

    override fun onTransitionResume(transition: Transition) = Unit
}
