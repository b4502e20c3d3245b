package databinding

import android.view.View
import android.widget.EditText
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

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

/**
 * Puts this text into [field] each time it changes, leaving a field that holds it already as it
 * is, so its cursor stays where the user is typing.
 */
fun LiveData<out String?>.fills(field: EditText, owner: LifecycleOwner) =
    observe(owner) { if (field.text.toString() != it.orEmpty()) field.setText(it) }
