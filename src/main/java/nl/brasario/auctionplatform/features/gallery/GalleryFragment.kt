/*
 * Shows the images from the navigation arguments in a two-column grid, where every third item is
 * full width, and sends the tapped position with all images to the navigator. The adapter is built
 * lazily from the arguments the first time onViewCreated touches it. onViewCreated then links the
 * grid's span lookup to the adapter, pads the root for the system bars and scrolls to the starting
 * position. A position handed back under "result" scrolls the grid and is then reset to -1.
 */
package nl.brasario.auctionplatform.features.gallery

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import adapters.ComponentAdapter
import base.BaseFragment
import navigation.Navigate
import auction.ui.items.ComponentSettings
import dagger.hilt.android.AndroidEntryPoint
import gallery.GalleryArgs
import gallery.GalleryItem
import javax.inject.Inject
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import nl.brasario.auctionplatform.R
import navigation.Navigator
import nl.brasario.auctionplatform.databinding.GalleryBinding
import spacing.ItemPadding

@AndroidEntryPoint
internal class GalleryFragment : BaseFragment(R.layout.fragment_gallery) {

    @Inject
    lateinit var navigator: Navigator
    private val navArgs by navArgs<GalleryArgs>()
    private val adapter by lazy {
        ComponentAdapter().also { adapter ->
            adapter.submitList(navArgs.images.toList().mapIndexed { index, resource ->
                val isJunk = index.rem(3) == 0
                val span = if (isJunk) 2 else 1
                GalleryItem(
                    resourceId = resource,
                    spanSize = span,
                    onClick = ::navigateToImageCarousel,
                    settings = ComponentSettings(
                        backgroundRes = R.color.item_background,
                        padding = ItemPadding(
                            if (index == 0) null else R.dimen.padding_gallery_item,
                            null,
                            if (index.rem(3) == 2) R.dimen.padding_default_quarter else null,
                            if (index.rem(3) == 1) R.dimen.padding_default_quarter else null
                        )
                    )
                )
            })
        }
    }
    /**
     * Set in onViewCreated before anything uses it, including the scroll calls in the result flow.
     */
    private lateinit var layoutManager: GridLayoutManager

    private fun navigateToImageCarousel(position: Int) {
        val action = GalleryFragmentDirections.actionGalleryToImage(position, navArgs.images)
        navigator.send(Navigate(action))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The two columns here must match the grid's span count of 2, or the full-width span of 2
        // would not fill a row.
        adapter.columns = 2
        layoutManager = GridLayoutManager(requireContext(), 2)
        layoutManager.spanSizeLookup = adapter.spanSizeLookup
        // Drawing behind the system bars is why the insets listener below pads the root.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
        GalleryBinding.bind(view).apply {
            // Content is drawn edge to edge on every version, so keep it clear of the system bars
            ViewCompat.setOnApplyWindowInsetsListener(root) { rootView, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                rootView.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
                // Handing the insets back lets child views still see them.
                insets
            }
            backButton.setOnClickListener { findNavController().navigateUp() }
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
            // Opens at the position given in the arguments, aligned to the top.
            layoutManager.scrollToPositionWithOffset(navArgs.position, 0)
            // getStateFlow starts at -1 when no result is stored. Debounce keeps only the last
            // value within 300 ms. flowWithLifecycle collects only while the view is at least
            // started.
            findNavController()
                .currentBackStackEntry
                ?.savedStateHandle
                ?.getStateFlow("result", -1)
                // -1 means no position was handed back
                ?.filterNot { it == -1 }
                ?.debounce(300)
                ?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.onEach { position ->
                    layoutManager.scrollToPositionWithOffset(position, 0)
                }
                ?.onEach { findNavController().getBackStackEntry(R.id.gallery).savedStateHandle["result"] = -1 }
                ?.launchIn(viewLifecycleOwner.lifecycleScope)
        }
    }
}
