/*
 * A three-option toggle view built like the two-sided toggle. It inflates the tri-toggle layout
 * through a binding and gives the binding a TriToggleState. It sends each change of
 * state.selection to a TriToggleSelectionHandler, which it registers right away when the view is
 * attached, or through a TriToggleAttachListener otherwise. The left, center and right labels come
 * from layout attributes. select stores the animate flag and then writes the new selection, and
 * the listener is told only when the value changes.
 */
package com.brasario.components.ui.tritoggle

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.brasario.components.R
import databinding.TriToggleBinding
import dialogtext.DialogPlainText
import styleables.ToggleStyleables
import tritogglemodel.TriToggleState
import viewbinding.ViewBindingUtils

class TriToggleComponent(
    context: Context,
    attributes: AttributeSet?,
) : FrameLayout(context, attributes, 0) {
    internal lateinit var binding: TriToggleBinding

    val state = TriToggleState()

    init {
        clipChildren = false

        ViewBindingUtils.inflateBinding<TriToggleBinding>(
            this,
            R.layout.tri_toggle,
        ) {
            binding = it

            binding.state = state

            if (isAttachedToWindow) {
                val owner = findViewTreeLifecycleOwner()!!
                state.selection.observe(owner, Observer(TriToggleSelectionHandler(this)))
            } else {
                addOnAttachStateChangeListener(TriToggleAttachListener(this, this))
            }

            attributes.let {
                // The labels are read from the ToggleComponent styleable set, which here also
                // carries centerText; the finally block recycles the typed array even if a read
                // throws.
                val attrs = context.theme.obtainStyledAttributes(it, ToggleStyleables.ToggleComponent, 0, 0)
                try {
                    attrs.getString(R.styleable.ToggleComponent_leftText)?.let { state.leftText.value = DialogPlainText(it) }
                    attrs.getString(R.styleable.ToggleComponent_centerText)?.let { state.centerText.value = DialogPlainText(it) }
                    attrs.getString(R.styleable.ToggleComponent_rightText)?.let { state.rightText.value = DialogPlainText(it) }
                } finally {
                    attrs.recycle()
                }
            }
        }
    }

    fun select(
        selection: TriToggleSelection,
        animate: Boolean,
    ) {
        // Example: select(CENTER, false) while CENTER is already selected returns at once, so
        // animate keeps its earlier value.
        if (state.selection.value != selection) {
            when (selection) {
                TriToggleSelection.LEFT -> {
                    // animate is stored first, because setting the LiveData value notifies the
                    // observer, and the handler reads the flag during that call.
                    state.animate = animate
                    switchTo(TriToggleSelection.LEFT)
                }
                TriToggleSelection.CENTER -> {
                    state.animate = animate
                    switchTo(TriToggleSelection.CENTER)
                }
                TriToggleSelection.RIGHT -> {
                    state.animate = animate
                    switchTo(TriToggleSelection.RIGHT)
                }
            }
        }
    }

    private fun switchTo(selection: TriToggleSelection) {
        if (state.selection.value != selection) {
            state.selection.value = selection
            state.listener?.invoke(selection)
        }
    }

    fun setOnToggleListener(toggleListener: (TriToggleSelection) -> Unit) {
        state.listener = toggleListener
    }
}
