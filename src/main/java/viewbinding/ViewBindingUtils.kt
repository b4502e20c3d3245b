/*
 * Inflates a data-binding layout into a parent and hands the binding to a callback.
 */
package viewbinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

object ViewBindingUtils {
    /**
     * Inflates [layoutId] into [parent] and hands its binding to [onInflated].
     */
    fun <T : ViewDataBinding> inflateBinding(parent: ViewGroup, @LayoutRes layoutId: Int, onInflated: (T) -> Unit) {
        // With attachToParent true, the root is already in parent when onInflated runs.
        onInflated(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutId, parent, true))
    }
}
