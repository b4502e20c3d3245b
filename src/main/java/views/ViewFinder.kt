package views

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * Finds a view of a layout by id, as view binding does; null when the layout lacks it.
 */
object ViewFinder {
    fun findChildViewById(root: View, id: Int): View? = ViewBindings.findChildViewById(root, id)
}
