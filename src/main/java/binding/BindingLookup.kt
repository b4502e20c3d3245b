package binding

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * The data binding of a view that a fragment inflated from a data binding layout, made on first
 * use.
 */
object BindingLookup {
    fun <T : ViewDataBinding> getBinding(view: View): T? = DataBindingUtil.getBinding(view) ?: DataBindingUtil.bind(view)
}
