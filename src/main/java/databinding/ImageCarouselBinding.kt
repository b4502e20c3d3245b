/*
 * Holds an image carousel's pager, button and showcase, each found by id in the property
 * initialisers when the binding is built, so a missing view throws at construction; bind(view)
 * only calls the constructor.
 */
package databinding

import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.brasario.components.ui.imageshowcase.ImageShowcaseComponent
import nl.brasario.auctionplatform.R

/**
 * The views of image_carousel.
 */
class ImageCarouselBinding(private val rootView: View) : ViewBinding {
    val viewPager: ViewPager2 = ViewCompat.requireViewById(rootView, R.id.view_pager)
    val button: View = ViewCompat.requireViewById(rootView, R.id.button)
    val showcase: ImageShowcaseComponent = ViewCompat.requireViewById(rootView, R.id.showcase)

    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = ImageCarouselBinding(view)
    }
}
