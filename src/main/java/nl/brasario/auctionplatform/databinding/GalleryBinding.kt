/*
 * View binding for the gallery layout: its root, its back button and its list.
 */
package nl.brasario.auctionplatform.databinding

import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import nl.brasario.auctionplatform.R

/**
 * The views of fragment_gallery.
 */
class GalleryBinding(private val rootView: View, val backButton: View, val recyclerView: RecyclerView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * Looks up both children by id under the given root; requireViewById throws if either is
         * missing, so a layout without them fails when it is bound.
         */
        fun bind(view: View) = GalleryBinding(
            view, ViewCompat.requireViewById(view, R.id.back_button), ViewCompat.requireViewById(view, R.id.recycler_view),
        )
    }
}
