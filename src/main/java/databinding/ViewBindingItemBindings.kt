/*
 * Wraps views whose list items bind nothing but the root. Each getRoot returns the view given to
 * the constructor, typed as narrowly as that view, so callers need no cast.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.brasario.components.ui.auction.ExpandableBidLayout

/**
 * The views of the list items that bind nothing but their root (`ViewBindingItem`).
 */
class ExpandableBidBinding(val bidLayout: ExpandableBidLayout) : ViewBinding {
    /**
     * Typed as ExpandableBidLayout, so the bid layout is reachable through root as well as through
     * bidLayout.
     */
    override fun getRoot() = bidLayout
}

class FrameLayoutBinding(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot() = rootView
}

class PlainViewBinding(private val rootView: View) : ViewBinding {
    override fun getRoot() = rootView
}

class ImageViewBinding(private val rootView: ImageView) : ViewBinding {
    override fun getRoot() = rootView
}
