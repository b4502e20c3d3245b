package bindingutils

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import viewbinding.ViewBindingUtils

/**
 * Inflates [layoutId] into this view and hands its binding to [onInflated].
 */
fun <T : ViewDataBinding> ViewGroup.inflateBinding(@LayoutRes layoutId: Int, onInflated: (T) -> Unit) =
    ViewBindingUtils.inflateBinding(this, layoutId, onInflated)
