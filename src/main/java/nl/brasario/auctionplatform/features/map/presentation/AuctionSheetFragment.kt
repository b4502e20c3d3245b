/*
 * Renders the auction selected on the map as a large card and opens its detail screen on tap. It
 * reads selectedAuctionState from the view model it shares with the parent fragment, and a null
 * emission leaves the last card shown.
 */
package nl.brasario.auctionplatform.features.map.presentation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import auctionui.BigUiAuction
import base.HiltFragment
import com.brasario.models.auction.map.MapAuction
import databinding.AuctionSheetBinding
import directions.ShowAuction
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailParameter
import nl.brasario.auctionplatform.uibinding.ImageResource
import text.DialogPlainText

class AuctionSheetFragment : HiltFragment(R.layout.auction_sheet) {

    /**
     * requireParentFragment throws unless this fragment is hosted as a child fragment.
     */
    private val viewModel by viewModels<AuctionsMapViewModel>(ownerProducer = { requireParentFragment() })
    /**
     * Holds the last non-null auction; until one arrives, taps on the card do nothing.
     */
    private var selectedAuction: MapAuction? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = AuctionSheetBinding.bind(requireView())

        viewModel.selectedAuctionState.asLiveData().observe(viewLifecycleOwner) { auction ->
            if (auction != null) {
                selectedAuction = auction
                // The price text is a euro sign followed by the price's string form, for example
                // €25 for an integer price of 25.
                binding.auctionView.setData(
                    BigUiAuction(
                        auction.id,
                        ImageResource.Cdn(auction.image),
                        null,
                        DialogPlainText(auction.title),
                        DialogPlainText("€${auction.price}"),
                        auction.endDate,
                        null,
                        null,
                    )
                )
            }
        }

        // An empty listener still makes the root clickable, so taps on the sheet's background are
        // consumed instead of passing to views behind it.
        binding.root.setOnClickListener { }
        binding.auctionView.setOnClickListener {
            selectedAuction?.let { findNavController().navigate(ShowAuction(AuctionDetailParameter.Auction(it.id))) }
        }
    }
}
