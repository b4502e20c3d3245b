package viewbinding

import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.viewbinding.ViewBinding

/**
 * The views of expandable_bid_layout. [kind] names the layout among the bindings that share this
 * shape.
 */
class ExpandableBidLayoutBinding(
    private val rootView: FrameLayout,
    val container: FrameLayout,
    val expand: ImageButton,
    val kind: Int
) : ViewBinding {
    override fun getRoot() = rootView
}
