/*
 * Shows the time left until endTime as elapsed-time text. A Runnable refreshes it about once a
 * second by posting itself again on the view, until the end is reached, and then calls the
 * completion listener once.
 */
package com.brasario.components.ui.countdown

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Counts down to a moment and says when it is reached.
 */
class CountdownTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {
    private var endTime = 0L
    private var onTimeCompleted: () -> Unit = {}
    private val tick = object : Runnable {
        override fun run() {
            // Seconds are truncated, so 1,500 ms left shows 00:01. The listener runs on the first
            // tick at or past endTime.
            val left = endTime - System.currentTimeMillis()
            if (left <= 0) {
                text = DateUtils.formatElapsedTime(0)
                onTimeCompleted()
            } else {
                text = DateUtils.formatElapsedTime(left / 1000)
                postDelayed(this, 1000)
            }
        }
    }

    fun setOnTimeCompleted(listener: () -> Unit) {
        onTimeCompleted = listener
    }

    /**
     * Starts counting down to [endTime], in milliseconds since the epoch.
     */
    fun setEndTime(endTime: Long) {
        this.endTime = endTime
        // Removing any pending tick first keeps one chain running when the end time is set again.
        removeCallbacks(tick)
        tick.run()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }
}
