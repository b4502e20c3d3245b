/*
 * Spin wheel view. On inflation it attaches an animated vector drawable to the spinner image and
 * registers a callback on it. startSpin runs a three-second 0-to-1 value animator whose update
 * listener gets the end rotation, the threshold, the points and this view. It then starts the
 * drawable's animation and hands an end runnable to the clickable surface's child views.
 */
package com.brasario.components.ui.spinwheel

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import bindings.bindTo
import com.brasario.components.R
import databinding.SpinWheelBinding
import qc.n_2
import viewutils.childViews
import wheel.AnimatedCallback
import wheel.WheelEndRunnable
import wheel.WheelUpdateListener

class SpinWheelComponent(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    lateinit var binding: SpinWheelBinding

    var onSpinNowClicked: n_2? = null

    init {
        bindTo<SpinWheelBinding>(this, R.layout.spin_wheel) {
            binding = it

            // The !! throws if the drawable cannot be created.
            val drawable = AnimatedVectorDrawableCompat.create(context, R.drawable.wheel_spinner)!!
            it.wheelSpinner.setImageDrawable(drawable)

            val animatedDrawableCallback = AnimatedCallback(0, drawable)
            drawable.registerAnimationCallback(animatedDrawableCallback)
        }
    }

    fun startSpin(
        points: Long,
        minPointsToWin: Long,
        lastSpinFree: Boolean
    ) {
        val spinTime = 3_000L
        // Ratio of points to threshold, e.g. 150 over 100 gives 1.5; 1 or more means the threshold
        // is reached.
        val randomEndRotation = points.toFloat() / minPointsToWin

        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener(WheelUpdateListener(randomEndRotation, minPointsToWin, points, this@SpinWheelComponent))
            duration = spinTime
            start()
        }

        (binding.wheelSpinner.drawable as Animatable).start()

        // True only after a free last spin whose ratio reached 1: 150 over 100 gives true, and 50
        // over 100 (0.5) gives false.
        val finallyAllowSpinNowAgain = lastSpinFree && randomEndRotation >= 1.0f

        binding.clickableSurface.childViews(WheelEndRunnable(this, finallyAllowSpinNowAgain))
    }
}
