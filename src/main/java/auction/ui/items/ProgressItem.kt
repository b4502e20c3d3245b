package auction.ui.items

import android.view.View
import android.widget.ProgressBar
import bindings.ItemBinding
import itembindings.ProgressItemBinding

class ProgressItem : DecoratedItem() {
    override fun getLayoutRes(): Int {
        return 2131624288
    }

    /**
     * Nothing is bound per item, and the decoration from bindWithPayloads still applies.
     */
    override fun bindView(viewBinding: ItemBinding, i: Int) {
    }

    override fun createBinding(view: View): ItemBinding {
        // The layout's root must itself be a ProgressBar, or the cast throws.
        return ProgressItemBinding(view as ProgressBar)
    }
}
