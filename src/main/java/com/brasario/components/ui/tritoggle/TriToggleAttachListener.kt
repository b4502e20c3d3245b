package com.brasario.components.ui.tritoggle

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner

/**
 * Starts observing the tri-toggle's selection once the view has been attached to a window.
 */
class TriToggleAttachListener(
    private val view: View,
    private val triToggle: TriToggleComponent,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        // Removed first so the observer is registered only once, even if the view is attached
        // again later.
        view.removeOnAttachStateChangeListener(this)
        // Throws if no lifecycle owner is set on the view tree.
        val owner = triToggle.findViewTreeLifecycleOwner()!!
        triToggle.state.selection.observe(owner, Observer(TriToggleSelectionHandler(triToggle)))
    }

    override fun onViewDetachedFromWindow(v: View) {
    }
}
