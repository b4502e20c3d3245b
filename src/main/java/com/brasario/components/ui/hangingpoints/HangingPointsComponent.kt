/*
 * Shows a points ticker inside a frame clipped to its outline. The inflated binding is stored only
 * once the view is attached, together with the view tree's lifecycle owner, and then
 * configureViews sets the ticker's characters to the ten digits. setPoints, setEnabled and
 * setOnClickListener each defer their work to doOnLayout.
 */
package com.brasario.components.ui.hangingpoints

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.doOnAttach
import androidx.core.view.doOnLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.brasario.components.R
import databinding.ComponentHangingPointsBinding
import viewbinding.ViewBindingUtils

class HangingPointsComponent : FrameLayout {
    private lateinit var binding: ComponentHangingPointsBinding

    constructor(context: Context) : super(context, null) {
        ViewBindingUtils.inflateBinding(this, R.layout.component_hanging_points) { inflated: ComponentHangingPointsBinding ->
            if (isAttachedToWindow) {
                binding = inflated
                // The owner is found by walking up the attached parents; if none is set there, the
                // !! throws.
                inflated.lifecycleOwner = findViewTreeLifecycleOwner()!!
                configureViews(this)
            } else {
                doOnAttach {
                    binding = inflated
                    inflated.lifecycleOwner = findViewTreeLifecycleOwner()!!
                    configureViews(this)
                }
            }
        }
    }

    fun setPoints(points: Int, shouldCallDelayed: Boolean) {
        doOnLayout {
            // Each call adds its own layout callback, so calls made before layout run in the order
            // they were made.
            binding.ticker.c(points.toString(), shouldCallDelayed)
        }
    }

    /**
     * The state is applied to the inflated root inside the layout callback, not through super.
     */
    override fun setEnabled(enabled: Boolean) {
        doOnLayout {
            binding.root.isEnabled = enabled
        }
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        doOnLayout {
            // The wrapper passes this component, not the inner root, as the clicked view.
            binding.root.setOnClickListener {
                listener?.onClick(this@HangingPointsComponent)
            }
        }
    }

    companion object {
        /**
         * It is given the component explicitly and is called only after binding has been assigned.
         */
        private fun configureViews(component: HangingPointsComponent) {
            component.binding.root.clipToOutline = true
            component.binding.ticker.setCharacterLists("0123456789")
        }
    }
}
