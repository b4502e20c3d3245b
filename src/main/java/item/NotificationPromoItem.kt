/*
 * Displays one promo point as a single TextView with its icon drawn at the start. The root view is
 * the whole binding, and bind sets the text and drawable from resource ids.
 */
package item

import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding
import auction.ui.items.DecoratedItem
import nl.brasario.auctionplatform.R

/**
 * One point of the notification promo: its picture and its text.
 */
class NotificationPromoItem(@DrawableRes private val icon: Int, @StringRes private val text: Int) : DecoratedItem() {
    override fun getLayout() = R.layout.item_notification_promo

    /**
     * Wraps the inflated view itself; bind casts the root to TextView, so the layout's root must
     * be one.
     */
    override fun initializeViewBinding(view: View) = ViewBinding { view }

    override fun bind(viewBinding: ViewBinding, position: Int) {
        val textView = viewBinding.root as TextView
        textView.setText(text)
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
    }
}
