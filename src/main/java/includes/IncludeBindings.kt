/*
 * Wraps the retry and loading include layouts in ViewBinding objects; RetryBinding looks up its
 * button by id, while LoadingBinding only keeps the root view.
 */
package includes

import android.view.View
import android.widget.Button
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import nl.brasario.auctionplatform.R

/**
 * The views of include_retry: a message and the button that loads again.
 */
class RetryBinding(private val rootView: View, val retryButton: Button) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View): RetryBinding {
            // A missing retry_button throws NullPointerException naming the resource, instead of
            // yielding a binding with a null button.
            val retryButton = ViewBindings.findChildViewById<Button>(view, R.id.retry_button)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.retry_button))
            return RetryBinding(view, retryButton)
        }
    }
}

/**
 * The view of include_loading.
 */
class LoadingBinding(private val rootView: View) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * Nothing is looked up, so any view can be bound.
         */
        fun bind(view: View) = LoadingBinding(view)
    }
}
