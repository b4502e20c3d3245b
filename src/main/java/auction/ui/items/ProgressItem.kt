/*
 * Shows a row holding a single ProgressBar. The inflated root itself must be a ProgressBar, and
 * binding adds nothing beyond DecoratedItem's styling.
 */
package auction.ui.items

import android.view.View
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import itembindings.ProgressItemBinding

class ProgressItem : DecoratedItem() {
    override fun getLayout(): Int {
        return 2131624288
    }

    override fun bind(viewBinding: ViewBinding, i: Int) {
    }

    override fun initializeViewBinding(view: View): ViewBinding {
        return ProgressItemBinding(view as ProgressBar)
    }
}
