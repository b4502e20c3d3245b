package com.brasario.components.ui.toggle

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner

/**
 * Starts observing the toggle's selection once the view has been attached to a window.
 */
class ToggleAttachListener(
    private val view: View,
    private val toggle: ToggleComponent,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        // Removed first so the observer is registered only once, even if the view is attached
        // again later.
        view.removeOnAttachStateChangeListener(this)
        // Throws if no lifecycle owner is set on the view tree.
        val owner = toggle.findViewTreeLifecycleOwner()!!
        toggle.state.selection.observe(owner, Observer(ToggleSelectionHandler(toggle)))
    }

    override fun onViewDetachedFromWindow(v: View) {
    }
}
