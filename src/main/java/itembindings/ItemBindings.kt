/*
 * Hold the views of the progress, message-button and retry list rows; only RetryItemBinding can
 * bind itself from an inflated view, by looking up retry_button.
 */
package itembindings

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import nl.brasario.auctionplatform.R

/**
 * The view of item_progress.
 */
class ProgressItemBinding(private val rootView: ProgressBar) : ViewBinding {
    /**
     * The progress bar is the whole row.
     */
    override fun getRoot() = rootView
}

/**
 * The views of item_message_button.
 */
class MessageButtonItemBinding(private val rootView: LinearLayout, val button: Button) : ViewBinding {
    override fun getRoot() = rootView
}

/**
 * The views of a retry row.
 */
class RetryItemBinding(private val rootView: View, val retryButton: Button) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * requireViewById throws if the view has no retry_button child.
         */
        fun bind(view: View) = RetryItemBinding(view, ViewCompat.requireViewById(view, R.id.retry_button))
    }
}
