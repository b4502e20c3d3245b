/*
 * Renders a button row: bind resolves the DialogText label in the button's context, sets whether
 * the button is enabled and routes clicks to callback. initializeViewBinding casts the inflated
 * root to Button, so the layout's root must be one.
 */
package items

import android.view.View
import android.widget.Button
import androidx.viewbinding.ViewBinding
import auction.ui.items.ComponentSettings
import auction.ui.items.DecoratedItem
import databinding.DetailButtonBinding
import nl.brasario.auctionplatform.R
import text.DialogText
import text.resolve

/**
 * A row with one button labelled [text], enabled or not; a tap runs [callback].
 */
class ButtonItem(
    private val text: DialogText,
    private val enabled: Boolean,
    val callback: () -> Unit,
    settings: ComponentSettings
) : DecoratedItem(settings) {
    /**
     * Same as the main constructor with enabled set to true.
     */
    constructor(text: DialogText, callback: () -> Unit, settings: ComponentSettings) : this(text, true, callback, settings)

    override fun getLayout() = R.layout.item_auction_detail_button

    override fun initializeViewBinding(view: View) = DetailButtonBinding(view as Button)

    override fun bind(viewBinding: ViewBinding, position: Int) {
        val button = (viewBinding as DetailButtonBinding).root
        button.text = text.resolve(button.context)
        button.isEnabled = enabled
        // Each bind sets a new listener, replacing the one from the previous item when a row view
        // is reused.
        button.setOnClickListener { callback() }
    }
}
