/*
 * Dialog that shows the images passed in the navigation arguments in a pager, with a showcase view
 * alongside it. The adapter receives the shared carousel state in onCreate. onViewCreated later
 * fills that state with items built from the arguments, notifies it and selects the start page.
 * Back presses close the dialog through navigateUp, and that callback is registered only while the
 * fragment is resumed.
 */
package nl.brasario.auctionplatform.features.imagecarousel.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import carousel.ImageCarouselArgs
import carousel.PageChangeListener
import carouselitems.ImageCarouselState
import carouselitems.ImageItem
import carouselitems.VideoItem
import dagger.hilt.android.AndroidEntryPoint
import databinding.ImageCarouselBinding
import navigation.ImageNavigator
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.uibinding.ImageResource
import pager.MarkerAdapter

@AndroidEntryPoint
class ImageCarouselFragment : DialogFragment() {

    private val navArgs by navArgs<ImageCarouselArgs>()
    private val imageAdapter = MarkerAdapter()
    /**
     * Starts empty so the adapter can take it in onCreate, before the view exists. The same
     * instance is filled later in onViewCreated.
     */
    private val imageCarouselState: ImageCarouselState = ImageCarouselState().apply { images = listOf() }
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            findNavController().navigateUp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageAdapter.submitState(imageCarouselState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent. onViewCreated builds a second binding from the returned view.
        return ImageCarouselBinding.bind(inflater.inflate(R.layout.image_carousel, null, false)).root
    }

    /**
     * Removing the callback on pause and adding it again on resume limits back handling to the
     * time this dialog is resumed.
     */
    override fun onPause() {
        super.onPause()
        onBackPressedCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        requireActivity().onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = ImageCarouselBinding.bind(view)
        val pager = binding.viewPager
        pager.adapter = imageAdapter

        binding.button.setOnClickListener { findNavController().navigateUp() }
        val images = navArgs.images.toList()

        imageCarouselState.images = images
        // One item per argument image, in argument order: videos become video items and every
        // other resource becomes an image item.
        imageCarouselState.items = images.map { image ->
            when (image) {
                is ImageResource.Video -> VideoItem(image)
                else -> ImageItem(image)
            }
        }
        imageCarouselState.notifyDataSetChanged()

        val showcase = binding.showcase
        showcase.setOnClickImage { position ->
            ImageNavigator.openImageCarousel(this, position)
            // Moves the pager without animation to position plus one full list length, so it does
            // not land on the plain index.
            binding.viewPager.setCurrentItem(images.size + position, false)
        }
        showcase.setData(images)
        pager.registerOnPageChangeCallback(PageChangeListener(binding, images, this))

        if (navArgs.images.isNotEmpty()) {
            // The remainder keeps a start position inside the list; for example, start 7 with 5
            // images opens page 2. The emptiness check prevents a remainder by zero.
            val currentPosition = navArgs.startPosition % navArgs.images.size
            pager.setCurrentItem(currentPosition, false)
        }

        // Pads the root by the system bar insets so the content clears the top and bottom bars.
        // The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { _, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.root.updatePadding(top = systemBars.top, bottom = systemBars.bottom)
            windowInsets
        }
    }

    override fun getTheme(): Int = R.style.ImageCarouselTheme
}
