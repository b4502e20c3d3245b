package com.brasario.components.ui.toggle

import androidx.constraintlayout.motion.widget.MotionLayout
import com.brasario.components.R

/**
 * Moves the toggle's motion layout to the state of the selected side.
 */
internal class ToggleSelectionHandler(
    private val component: ToggleComponent,
) : (ToggleSelection) -> Unit {
    /**
     * Left maps to the start state and right to the end state; state.animate, set by select just
     * before the change, picks which call moves there.
     */
    override fun invoke(selection: ToggleSelection) {
        when (selection) {
            ToggleSelection.LEFT -> R.id.start
            ToggleSelection.RIGHT -> R.id.end
        }.also { id ->
            val transition: (MotionLayout) -> Unit =
                if (component.state.animate) {
                    { it.transitionToState(id) }
                } else {
                    { it.jumpToState(id) }
                }
            val binding = component.binding
            val motionLayout = binding.motionLayout
            // Run right away once laid out, otherwise defer to the view's message queue.
            if (motionLayout.isLaidOut) {
                transition(motionLayout)
            } else {
                motionLayout.post { transition(motionLayout) }
            }
        }
    }
}
