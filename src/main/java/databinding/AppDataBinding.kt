package databinding

import android.view.View
import androidx.databinding.ViewDataBinding

/**
 * What the app's hand-written bindings share: a binding is due to run while it is dirty, and any
 * change of a variable or an observed value makes it dirty again.
 */
abstract class AppDataBinding(bindingComponent: Any?, root: View, observedFields: Int) :
    ViewDataBinding(bindingComponent, root, observedFields) {
    private var dirty = true

    init {
        setRootTag(root)
    }

    protected fun changed() {
        dirty = true
        requestRebind()
    }

    final override fun executeBindings() {
        dirty = false
        bind()
    }

    protected abstract fun bind()

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        dirty = true
        return true
    }

    override fun setVariable(variableId: Int, value: Any?) = false

    override fun invalidateAll() = changed()

    override fun hasPendingBindings() = dirty
}
