/*
 * Shows the two labels of a toggle from a ToggleState and turns taps into selections. The click
 * listeners are installed once, at construction, while setting state calls changed() and bind()
 * reads both labels.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import com.brasario.components.R
import com.brasario.components.ui.toggle.ToggleComponent
import com.brasario.components.ui.toggle.ToggleSelection
import text.resolve
import togglemodel.ToggleState

/**
 * Binding of toggle: the labels of both sides; a tap on a side selects it.
 */
class ToggleBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val motionLayout: MotionLayout = root.requireViewById(R.id.motionLayout)
    val left: TextView = root.requireViewById(R.id.left)
    val right: TextView = root.requireViewById(R.id.right)

    var state: ToggleState? = null
        set(value) {
            field = value
            changed()
        }

    init {
        // The parent is cast only when a side is tapped, so the layout may be bound before it is
        // attached, but by the first tap it must sit directly inside a ToggleComponent or the cast
        // throws.
        left.setOnClickListener { (root.parent as ToggleComponent).select(ToggleSelection.LEFT, true) }
        right.setOnClickListener { (root.parent as ToggleComponent).select(ToggleSelection.RIGHT, true) }
    }

    override fun bind() {
        // A null state leaves both labels unchanged.
        val state = state ?: return
        // Each label's LiveData is read once, here; a null value clears that side's text.
        left.text = state.leftText.value?.resolve(root.context)
        right.text = state.rightText.value?.resolve(root.context)
    }
}
