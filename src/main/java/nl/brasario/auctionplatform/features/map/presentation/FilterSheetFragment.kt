package nl.brasario.auctionplatform.features.map.presentation

import adapters.MarkerAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import base.HiltFragment
import bindings.BindingLookup
import com.google.android.flexbox.FlexboxLayoutManager
import databinding.FilterSheetBinding
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.map.presentation.item.CategoryAdapter

class FilterSheetFragment : HiltFragment(R.layout.filter_sheet) {

    /**
     * Scoped to the parent fragment so category selection reaches the same view model the map and
     * auction sheet observe.
     */
    private val viewModel by viewModels<AuctionsMapViewModel>(ownerProducer = { requireParentFragment() })

    // Setup adapter
    private val categoryAdapter = CategoryAdapter { category ->
        viewModel.setCategorySelected(category, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view must have a binding of this type attached, or the !! assertion throws.
        val binding = BindingLookup.getBinding<FilterSheetBinding>(requireView())!!

        val adapter = MarkerAdapter()
        // Taps always pass true, so this sheet only selects a category; the view model clears the
        // other selections.
        adapter.addAll(listOf(categoryAdapter))
        binding.categoryList.adapter = adapter

        binding.actionButton.apply {
            // Clips the button's drawing to its outline shape.
            clipToOutline = true
            setOnClickListener { navigateSafe(AuctionsMapFragmentDirections.homeToSearch()) }
        }

        // Configure the flexbox layout of the category list
        (binding.categoryList.layoutManager as? FlexboxLayoutManager)?.apply {
            // The safe cast skips this setup without error when the list has no
            // FlexboxLayoutManager.
            d1(0)
            e1()
        }

        // Observe category state
        viewModel.categoriesLiveData.observe(viewLifecycleOwner) { categories ->
            categoryAdapter.setCategories(categories)
        }
    }
}
