/*
 * A two-sided toggle view. It inflates the toggle layout through a binding, hands the binding a
 * ToggleState, and routes each change of state.selection to a ToggleSelectionHandler, which moves
 * the motion layout. The observer is registered at once if the view is already attached; otherwise
 * a ToggleAttachListener registers it on attach, because the lifecycle owner is looked up from the
 * view tree. Label texts come from layout attributes. Callers change the side with select, which
 * stores the animate flag before it writes the selection.
 */
package com.brasario.components.ui.toggle

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.brasario.components.R
import databinding.ToggleBinding
import text.DialogPlainText
import styleables.ToggleStyleables
import togglemodel.ToggleState
import viewbinding.ViewBindingUtils

class ToggleComponent(
    context: Context,
    attributes: AttributeSet?,
) : FrameLayout(context, attributes, 0) {
    internal lateinit var binding: ToggleBinding

    /**
     * The LiveData instances are created here, so the binding and the selection observer share the
     * same objects.
     */
    val state =
        ToggleState().apply {
            selection = MutableLiveData()
            leftText = MutableLiveData()
            rightText = MutableLiveData()
        }

    init {
        clipChildren = false

        ViewBindingUtils.inflateBinding<ToggleBinding>(
            this,
            R.layout.toggle,
        ) {
            binding = it

            binding.state = state

            // The view-tree lifecycle owner can only be found once the view is attached; the !!
            // throws if no owner is set on the tree.
            if (isAttachedToWindow) {
                val owner = findViewTreeLifecycleOwner()!!
                state.selection.observe(owner, Observer(ToggleSelectionHandler(this)))
            } else {
                addOnAttachStateChangeListener(ToggleAttachListener(this, this))
            }

            attributes.let {
                val attrs = context.theme.obtainStyledAttributes(it, ToggleStyleables.ToggleComponent, 0, 0)
                try {
                    attrs.getString(R.styleable.ToggleComponent_leftText)?.let { state.leftText.value = DialogPlainText(it) }
                    attrs.getString(R.styleable.ToggleComponent_rightText)?.let { state.rightText.value = DialogPlainText(it) }
                } finally {
                    attrs.recycle()
                }
            }
        }
    }

    fun select(
        selection: ToggleSelection,
        animate: Boolean,
    ) {
        // Choosing the side already shown does nothing: animate keeps its old value and the
        // listener is not called.
        if (state.selection.value != selection) {
            when (selection) {
                ToggleSelection.LEFT -> {
                    // animate must be stored before switchTo, because writing the LiveData value
                    // notifies the active observer, and the handler reads animate then.
                    state.animate = animate
                    switchTo(ToggleSelection.LEFT)
                }
                ToggleSelection.RIGHT -> {
                    state.animate = animate
                    switchTo(ToggleSelection.RIGHT)
                }
            }
        }
    }

    private fun switchTo(selection: ToggleSelection) {
        if (state.selection.value != selection) {
            state.selection.value = selection
            state.listener?.invoke(selection)
        }
    }

    fun setOnToggleListener(toggleListener: (ToggleSelection) -> Unit) {
        state.listener = toggleListener
    }
}
