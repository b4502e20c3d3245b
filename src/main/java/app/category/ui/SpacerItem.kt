/*
 * Places a spacer row that binds no data, and any two spacers count as the same item. Its binding
 * requires views with the ids text and title inside the layout. If either is absent it throws,
 * naming the first one missing.
 */
package app.category.ui

import databinding.SpacerBinding
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import auction.ui.items.DecoratedItem
import com.xwray.groupie.Item
import nl.brasario.auctionplatform.R
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class SpacerItem : DecoratedItem() {

    override fun getLayout(): Int {
        return R.layout.spacer
    }

    override fun isSameAs(other: Item<*>): Boolean {
        return other is SpacerItem
    }

    override fun bind(viewBinding: ViewBinding, position: Int) {
        //  no bindings
    }

    override fun initializeViewBinding(view: View): SpacerBinding {
        // missingId holds the id about to be checked, first text and then title, so the exception
        // names whichever lookup failed first.
        var missingId = R.id.text
        if ((ViewBindings.findChildViewById(view, R.id.text) as TextView?) != null) {
            missingId = R.id.title
            if ((ViewBindings.findChildViewById(view, R.id.title) as TextView?) != null) {
                return SpacerBinding(view as LinearLayout)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
