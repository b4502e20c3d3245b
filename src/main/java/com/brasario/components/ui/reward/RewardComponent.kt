/*
 * Shows an animated points reward. The component fades in, a bubble view plays over it next to a
 * hanging points counter, and then the component fades out. addReward queues a start/end range. If
 * nothing is animating, it merges every queued range into one span, from the smallest start to the
 * largest end, and starts the bubble with a step of a tenth of that span. Calls that arrive during
 * an animation only enqueue their range. When the bubble finishes, the next queued reward is
 * replayed through addReward; if none is left, the component fades out after two seconds.
 */
package com.brasario.components.ui.reward

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.ui.PostedRunnable
import bubble.BubbleRunnable
import bubble.BubbleView
import com.brasario.components.ui.hangingpoints.HangingPointsComponent
import com.google.android.material.timepicker.e_2
import app.listeners.ClickListener
import logging.LogForest
import rewards.RewardRange
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max

class RewardComponent(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    val hangingPointsView: HangingPointsComponent
    /**
     * Ranges waiting to be shown; a copy-on-write list, so iterating it for min/max is not
     * disturbed by later adds.
     */
    val pendingRewards = CopyOnWriteArrayList<RewardRange>()
    var rewardListener: (() -> Unit)? = null
    /**
     * Set while a bubble animation runs; while it is true, addReward only queues.
     */
    var animating = false

    init {
        // Starts fully transparent; addReward fades it in.
        alpha = 0f

        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.END
        }
        hangingPointsView = HangingPointsComponent(context).apply {
            // Kept disabled until a reward arrives.
            isEnabled = false
        }
        addView(hangingPointsView, params)
    }

    fun addReward(startValue: Int, endValue: Int, listener: (() -> Unit)?) {
        // Each call replaces the listener, so the latest one is also handed to replayed rewards.
        rewardListener = listener
        pendingRewards.add(RewardRange(startValue, endValue))

        // A running animation picks up queued rewards once it completes
        if(animating) {
            LogForest.w()
            return
        }

        animating = true
        hangingPointsView.apply {
            isEnabled = true
            setPoints(startValue, false)
        }

        // Merges all queued ranges, e.g. (10,40) and (30,90) become 10..90.
        val localStartValue = pendingRewards.minOf { it.start }
        val localEndValue = pendingRewards.maxOf { it.end }

        pendingRewards.clear()

        // Step is a tenth of the span, at least 1: 0..100 gives 10 and 5..8 gives 1.
        val increment = max((localEndValue - localStartValue) / 10, 1)

        val bubbleView = BubbleView(context, null).apply {
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.BOTTOM
                // Since the points view sits at END, this margin ends the bubble area at the
                // middle of that view.
                rightMargin = hangingPointsView.width / 2
            }
            this@RewardComponent.addView(this, params)
        }

        // The bubble view was added after the points view, so this keeps the points view drawn on
        // top.
        hangingPointsView.bringToFront()

        // Called by the bubble runnable when it finishes: it either fades out the component or
        // chains the next queued reward.
        fun onComplete() {
            removeView(bubbleView)

            pendingRewards.remove(RewardRange(localStartValue, localEndValue))

            if(pendingRewards.size == 0) {
                animate()
                    .alpha(0f)
                    .setStartDelay(2_000L)
                    .withEndAction(e_2(6, this))
            } else {
                // Must be cleared first, or the recursive addReward would just queue the reward
                // and return.
                animating = false
                val reward = pendingRewards.first()
                pendingRewards.removeAt(0)
                addReward(reward.start, reward.end, rewardListener)
            }
        }

        bubbleView.apply {
            visibility = View.VISIBLE
            post(BubbleRunnable(this, increment, ::onComplete, 0))
        }

        // Fades the bubble in, then runs a runnable given the merged end value.
        bubbleView.animate()
            .alpha(1f)
            .withEndAction(
                PostedRunnable(localEndValue, 4, this)
            )

        animate().alpha(1f)
    }

    /**
     * Clicks are routed to the points view rather than this frame.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        hangingPointsView.setOnClickListener(ClickListener(20, l, this))
    }
}
