package nl.brasario.auctionplatform.features.category.presentation

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.ItemsAdapter
import base.BaseFragment
import categoryui.SortPopup
import com.brasario.models.auction.category.Category
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentCategoryBinding
import directions.ShowAuction
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import mappers.toAuctionMini
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.dynamictheme.ThemeProvider
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailParameter
import nl.brasario.auctionplatform.features.category.model.SortingMode
import nl.brasario.auctionplatform.features.category.presentation.items.CategoryPageSection

/**
 * A category's page: its open lots, loaded a page at a time in the chosen order; a tap opens a
 * lot, its favourite mark adds it to or removes it from the favourites.
 */
@AndroidEntryPoint
class CategoryFragment : BaseFragment(R.layout.fragment_category) {

    internal val viewModel: CategoryViewModel by viewModels()

    lateinit var themeProvider: ThemeProvider

    /**
     * The sort menu while it shows.
     */
    var sortPopup: SortPopup? = null

    /**
     * Whether the sort menu shows.
     */
    val loadingState = MutableLiveData(false)

    private val category get() = requireArguments().getSerializable("category") as Category

    /**
     * The theme the page's colours come from, named after its category.
     */
    val themeName: String get() = category.id

    private val adapter = ItemsAdapter()

    private lateinit var section: CategoryPageSection

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        section = CategoryPageSection(
            // A failed page is loaded again by the section's own retry; the page has nothing to add.
            onFailure = {},
            onAuctionClick = { item, _ ->
                viewModel.auctionsSnapshotUseCase.snapshot = item.toAuctionMini()
                findNavController().navigate(ShowAuction(AuctionDetailParameter.Auction(item.id)))
            },
            onFavoriteClick = { item, _ ->
                lifecycleScope.launch {
                    viewModel.favorites(item.id, !item.isFavorite)
                    viewModel.reloadTrigger.emit(viewModel.reloadTrigger.replayCache.last() + 1)
                }
            },
        )
        adapter.add(section)
        // A kept view model has the category already; a new one, after the process was
        // recreated, gets it again.
        if (viewModel.pageRequests.replayCache.isEmpty()) viewModel.setCategory(category)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentCategoryBinding.bind(view)
        binding.title.text = category.title
        binding.auctions.layoutManager = LinearLayoutManager(requireContext())
        binding.auctions.adapter = adapter
        binding.sortButton.setOnClickListener(CategorySortClickListener(this))

        viewModel.countLabelLiveData().observe(viewLifecycleOwner) { count ->
            binding.count.isVisible = count != null
            if (count != null) binding.count.text = resources.getQuantityString(R.plurals.category_lot_count, count, count)
        }
        loadingState.observe(viewLifecycleOwner) { binding.sortButton.isActivated = it }
        // A new category or order starts the list at its top.
        viewModel.events.observe(viewLifecycleOwner) { binding.auctions.scrollToPosition(0) }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.sortingModeState.collect {
                binding.sortButton.setText(if (it == SortingMode.TIME) R.string.sort_time else R.string.sort_popularity)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.categoryPageFlow.collectLatest { section.setCategoryPage(it.categoryPageResult) }
        }
    }

    fun dismissSortPopup() {
        sortPopup = null
        loadingState.value = false
    }

    override fun onDestroyView() {
        sortPopup?.dismiss()
        super.onDestroyView()
    }
}
