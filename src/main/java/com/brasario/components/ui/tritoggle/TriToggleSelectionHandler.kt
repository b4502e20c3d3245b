/*
 * Turns a tri-toggle selection into the left, center or right motion layout state id. It passes
 * that id to the layout's C call when the component's animate flag is set, and to its u call
 * otherwise.
 */
package com.brasario.components.ui.tritoggle

import com.brasario.components.R

/**
 * Moves the tri-toggle's motion layout to the state of the selected option.
 */
internal class TriToggleSelectionHandler(
    private val component: TriToggleComponent,
) : (TriToggleSelection) -> Unit {
    override fun invoke(selection: TriToggleSelection) {
        when (selection) {
            TriToggleSelection.LEFT -> R.id.left
            TriToggleSelection.CENTER -> R.id.center
            TriToggleSelection.RIGHT -> R.id.right
        }.also { id ->
            val binding = component.binding
            if (component.state.animate) {
                binding.motionLayout.C(id)
            } else {
                binding.motionLayout.u(id)
            }
        }
    }
}
