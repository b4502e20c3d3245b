/*
 * Shows one message as a list row with its title and date, styled bold until the message is read,
 * and reports a tap anywhere on the row. Rows match by message id and rebind whenever the message
 * differs from the one shown before. The read state is reapplied on every bind.
 */
package app.message.ui

import databinding.MessageBinding
import bindingutils.ContextUtils
import messages.Message
import auction.ui.items.DecoratedItem
import auction.ui.items.ComponentSettings
import adapter.FlexibleItem
import nl.brasario.auctionplatform.R
import textstyle.TypefaceUtils
import views.setClickListener
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import java.text.DateFormat
import java.util.Date

class MessageItem(
    val message: Message,
    val onMessageClicked: (Message) -> Unit,
    settings: ComponentSettings
) : DecoratedItem<MessageBinding>(settings) {

    override fun getLayoutRes(): Int {
        return R.layout.message_list_item
    }

    override fun isContentSame(other: FlexibleItem<*, *>): Boolean {
        return other is MessageItem && other.message == message
    }

    override fun isItemSame(other: FlexibleItem<*, *>): Boolean {
        return other is MessageItem && other.message.id == message.id
    }

    override fun bind(viewBinding: MessageBinding, position: Int) {

        viewBinding.title.text = message.title
        // Date treats message.date as epoch milliseconds, and getDateInstance formats it in the
        // default date style and locale, with no time of day.
        viewBinding.date.text = DateFormat.getDateInstance().format(Date(message.date))

        // Both branches set both views, since a recycled row may come from a message in the other
        // read state.
        if (!message.isRead) {
            TypefaceUtils.setTextAppearance(
                viewBinding.title,
                R.style.TextAppearance_MaterialComponents_Button_Bold
            )
            TypefaceUtils.setTextAppearance(
                viewBinding.date,
                R.style.TextAppearance_MaterialComponents_Body1_Bold
            )
        } else {
            TypefaceUtils.setTextAppearance(
                viewBinding.title,
                R.style.TextAppearance_MaterialComponents_Button
            )
            TypefaceUtils.setTextAppearance(
                viewBinding.date,
                R.style.TextAppearance_MaterialComponents_Body1
            )
        }

        // The listener sits on the root, so a tap anywhere in the row passes this message to the
        // callback.
        viewBinding.root.setClickListener {
            onMessageClicked(message)
        }
    }

    override fun createBinding(view: View): MessageBinding {
        // The date is looked up before the title, and missingId tracks which lookup failed so that
        // the exception names it. The root must be a LinearLayoutCompat.
        var missingId = R.id.date
        val dateView = ContextUtils.findChildViewById(view, R.id.date) as TextView?
        if (dateView != null) {
            missingId = R.id.title
            val titleView = ContextUtils.findChildViewById(view, R.id.title) as TextView?
            if (titleView != null) {
                return MessageBinding(view as LinearLayoutCompat, dateView, titleView)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
