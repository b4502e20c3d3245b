package carousel

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import databinding.ImageCarouselBinding
import navigation.ImageNavigator
import nl.brasario.auctionplatform.uibinding.ImageResource

/**
 * Hands the image swiped to back to the screen below, which shows it when the carousel closes.
 */
class PageChangeListener(
    private val binding: ImageCarouselBinding,
    private val images: List<ImageResource>,
    private val fragment: Fragment,
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        if (images.isNotEmpty()) ImageNavigator.openImageCarousel(fragment, position % images.size)
    }
}
