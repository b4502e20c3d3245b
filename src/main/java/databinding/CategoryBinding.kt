/*
 * Binding for a category row whose root is a LinearLayoutCompat holding the count and name texts.
 */
package databinding

import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding

/**
 * The views of item_category.
 */
class CategoryBinding(private val rootView: LinearLayoutCompat, val count: TextView, val name: TextView) : ViewBinding {
    override fun getRoot() = rootView
}
