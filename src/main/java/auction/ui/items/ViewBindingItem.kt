/*
 * One item class for five view shapes chosen by kind, which selects the layout resource, the
 * binding that wraps the inflated view and the bind step; kinds 0 to 3 are explicit and every
 * other value takes the image-view case.
 */
package auction.ui.items

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.brasario.components.ui.auction.ExpandableBidLayout
import databinding.ExpandableBidBinding
import databinding.FrameLayoutBinding
import databinding.ImageViewBinding
import databinding.PlainViewBinding

class ViewBindingItem : DecoratedItem {
    val kind: Int

    constructor(kind: Int) : super() {
        this.kind = kind
    }

    constructor(settings: ComponentSettings, kind: Int) : super(settings) {
        this.kind = kind
    }

    override fun getLayout(): Int = when (kind) {
        0 -> 2131624289
        1 -> 2131624254
        2 -> 2131624273
        3 -> 2131624271
        else -> 2131624314
    }

    /**
     * Each cast needs the inflated root to match the kind's layout, otherwise a ClassCastException
     * is thrown.
     */
    override fun initializeViewBinding(view: View): ViewBinding = when (kind) {
        0 -> ViewBinding { view }
        1 -> ExpandableBidBinding(view as ExpandableBidLayout)
        2 -> FrameLayoutBinding(view as FrameLayout)
        3 -> PlainViewBinding(view)
        else -> ImageViewBinding(view as ImageView)
    }

    override fun bind(viewBinding: ViewBinding, position: Int) {
        when (kind) {
            0 -> {}
            1 -> with(viewBinding as ExpandableBidBinding) {
                // Kind 1 is the only kind that does anything when bound: it disables the bid
                // layout.
                bidLayout.setEnabled(false)
            }
            2 -> {}
            3 -> {}
            else -> {}
        }
    }
}
