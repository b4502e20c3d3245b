/*
 * Lists the map categories as wrapping chips and turns a tap into a category selection on the view
 * model shared with the parent fragment. Observing categoriesLiveData here also fills the view
 * model's categoriesState, which selection depends on. The action button opens search.
 */
package nl.brasario.auctionplatform.features.map.presentation

import adapters.ItemsAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import base.HiltFragment
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import databinding.FilterSheetBinding
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.map.presentation.item.CategoryAdapter

class FilterSheetFragment : HiltFragment(R.layout.filter_sheet) {

    /**
     * This is the same parent-scoped instance the auction sheet uses, so selection changes reach
     * the map.
     */
    private val viewModel by viewModels<AuctionsMapViewModel>(ownerProducer = { requireParentFragment() })

    // Setup adapter
    private val categoryAdapter = CategoryAdapter { category ->
        viewModel.setCategorySelected(category, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = FilterSheetBinding.bind(requireView())

        val adapter = ItemsAdapter()
        adapter.add(categoryAdapter)
        binding.categoryList.adapter = adapter

        binding.actionButton.apply {
            // Clips the button's drawing to the outline of its background.
            clipToOutline = true
            setOnClickListener { navigateSafe(AuctionsMapFragmentDirections.homeToSearch()) }
        }

        // Configure the flexbox layout of the category list
        (binding.categoryList.layoutManager as? FlexboxLayoutManager)?.apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
        }

        // Observe category state
        viewModel.categoriesLiveData.observe(viewLifecycleOwner) { categories ->
            categoryAdapter.setCategories(categories)
        }
    }
}
