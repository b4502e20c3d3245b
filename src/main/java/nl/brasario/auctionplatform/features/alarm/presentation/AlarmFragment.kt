/*
 * Shows the user's alarm auctions in a grid and routes taps to the auction detail or category
 * screen. onCreate builds one AuctionListAdapter section whose callbacks call into AlarmViewModel
 * and adds it to an ItemsAdapter. onViewCreated attaches that adapter to the RecyclerView,
 * observes auctionsLiveData and triggers a refresh. Each emitted resource switches the section
 * between loading, content and placeholder. The section must exist before observeVm runs, which
 * holds because onCreate precedes onViewCreated.
 */
package nl.brasario.auctionplatform.features.alarm.presentation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import auctionlist.AuctionListAdapter
import base.BaseFragment
import state.Failure
import state.Loading
import state.Resource
import auction.Auction
import com.brasario.models.auction.category.Category
import dagger.hilt.android.AndroidEntryPoint
import directions.ShowAuction
import directions.ShowCategory
import extensions.span
import adapters.ItemsAdapter
import javax.inject.Inject
import mappers.toAuctionMini
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.databinding.FragmentAuctionlistBinding
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailParameter
import nl.brasario.auctionplatform.features.home.presentation.items.AuctionItem
import auction.ui.items.DividerDecoration

@AndroidEntryPoint
class AlarmFragment : BaseFragment(R.layout.fragment_auctionlist) {

    val viewModel: AlarmViewModel by viewModels()

    /**
     * Created with the fragment rather than the view, so the same adapter and section are
     * reattached whenever the view is rebuilt.
     */
    private val adapter = ItemsAdapter()

    private lateinit var section: AuctionListAdapter

    @Inject
    lateinit var allAuctions: Category

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On a click, the tracker gets the loaded list only when the LiveData value is a Resource,
        // otherwise null. A mini snapshot of the auction is stored before navigating, so the
        // detail screen has data while it loads. The shared element pairs are spread into
        // navigator extras for the transition.
        section = AuctionListAdapter(
            onEmptyRefresh = viewModel::refresh,
            onAuctionClicked = { auction: Auction, sharedElements: Array<Pair<View, String>> ->
                // Track the click
                viewModel.tracker.trackAuctionClicked(
                    auction,
                    (viewModel.auctionsLiveData.value as? Resource<*>)?.data as List<Auction>?,
                    null,
                    "AlarmOverview",
                )

                // Keep a snapshot of the selected auction for the detail screen
                viewModel.auctionsSnapshotUseCase.snapshot = auction.toAuctionMini()

                // Navigate
                findNavController().navigate(
                    ShowAuction(
                        AuctionDetailParameter.Auction(
                            auctionId = auction.id,
                            erpId = auction.erpId,
                            url = auction.url,
                        ),
                    ),
                    FragmentNavigatorExtras(*sharedElements),
                )
            },
            onFavoriteClicked = viewModel::toggleFavorite,
            onAuctionSearchClicked = {
                findNavController().navigate(ShowCategory(allAuctions, null))
            },
            1,
        ).also {
            // Runs once per fragment instance, so rebuilding the view does not add the section
            // twice.
            adapter.add(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = FragmentAuctionlistBinding.bind(view)
        binding.categories.apply {
            adapter = this@AlarmFragment.adapter
            span(this@AlarmFragment.resources.getInteger(R.integer.plp_column_count))
            addItemDecoration(DividerDecoration(requireContext(), null))
        }

        // Observe LiveData
        observeVm()

        // Trigger a refresh
        viewModel.refresh()
    }

    private fun observeVm() {
        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed and
        // is not registered twice after recreation.
        viewModel.auctionsLiveData.observe(
            viewLifecycleOwner,
            Observer { resource ->
                when (resource) {
                    is Loading -> section.showLoading()
                    is Failure -> section.showContent()
                    is Resource<*> -> {
                        // Loading and Failure are matched first, so this branch sees only the
                        // remaining Resource values; a Failure just shows the content already
                        // present.
                        val auctions = resource.data as List<Auction>

                        // Depending on list result, handle auction list states
                        if (auctions.isEmpty()) {
                            // Clearing before showing the placeholder removes auctions left over
                            // from an earlier result.
                            section.auctionsGroup.clear()
                            section.showPlaceholder(section.placeholder)
                        } else {
                            // Each auction becomes an AuctionItem that reuses the section's click
                            // and favorite callbacks, so taps behave the same for every item.
                            section.auctionsGroup.update(auctions.map { item ->
                                AuctionItem(item, section.onAuctionClicked, section.onFavoriteClicked)
                            })
                        }
                    }
                }
            },
        )
    }
}
