/*
 * Observes the view model's uiState for as long as the view lives. On each state it rebuilds the
 * lot list, picks the message text, and shows the action button only while permission is required.
 * The button asks for location access, and a grant of either permission calls reload on the view
 * model. Tapping a lot opens its detail page by id.
 */
package nl.brasario.auctionplatform.features.inyourarea.presentation

import android.Manifest
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import auctionui.BigAuctionView
import auctionui.BigUiAuction
import base.BaseFragment
import com.brasario.models.auction.map.MapAuction
import databinding.InYourAreaBinding
import directions.ShowAuction
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailParameter
import nl.brasario.auctionplatform.features.inyourarea.model.InYourAreaScreenState
import nl.brasario.auctionplatform.uibinding.ImageResource
import text.DialogPlainText

/**
 * The open lots near the user, where the in-your-area link leads; a tap opens a lot's page.
 */
class InYourAreaFragment : BaseFragment(R.layout.fragment_in_your_area) {

    private val viewModel by viewModels<InYourAreaViewModel>()
    /**
     * Set in onViewCreated; reading it earlier throws.
     */
    lateinit var binding: InYourAreaBinding

    /**
     * Either coarse or fine access is enough to look again; a denial leaves the ask shown.
     */
    private val locationPermission = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (result.values.any { it }) viewModel.reload()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = InYourAreaBinding.bind(view)
        // The layout manager is set before any adapter, since RecyclerView needs one to lay out
        // rows.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Observing with viewLifecycleOwner stops updates when the view is destroyed, so a dead
        // view's binding is never touched.
        viewModel.uiState.asLiveData().observe(viewLifecycleOwner) { state ->
            val lots = (state as? InYourAreaScreenState.Success)?.name.orEmpty()
            // Each state gets a new adapter, and every state but Success gives an empty list,
            // which clears any cards shown before.
            binding.recyclerView.adapter = LotsAdapter(lots) { findNavController().navigate(ShowAuction(AuctionDetailParameter.Auction(it.id))) }
            // Initial and Loading both fall through to the loading text.
            binding.message.setText(
                when (state) {
                    is InYourAreaScreenState.PermissionRequired -> R.string.in_your_area_permission
                    is InYourAreaScreenState.NoAuctionFound -> R.string.in_your_area_none
                    is InYourAreaScreenState.Error -> R.string.in_your_area_error
                    is InYourAreaScreenState.Success -> R.string.in_your_area_title
                    else -> R.string.in_your_area_loading
                }
            )
            // GONE rather than INVISIBLE, so the hidden button takes no space.
            binding.actionButton.visibility = if (state is InYourAreaScreenState.PermissionRequired) View.VISIBLE else View.GONE
        }
        binding.actionButton.setOnClickListener {
            // Both permissions are asked for together; the result callback treats either grant as
            // enough.
            locationPermission.launch(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))
        }
    }

    /**
     * One card a lot.
     */
    private class LotsAdapter(private val lots: List<MapAuction>, private val onClick: (MapAuction) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = lots.size

        /**
         * Cards are built in code with no attribute set, and the bare holder needs no fields
         * because binding reads itemView directly.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(BigAuctionView(parent.context, null)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The price is shown as its plain string form after a euro sign, with no further
            // formatting.
            val lot = lots[position]
            (holder.itemView as BigAuctionView).setData(
                BigUiAuction(lot.id, ImageResource.Cdn(lot.image), null, DialogPlainText(lot.title), DialogPlainText("€${lot.price}"), lot.endDate, null, null)
            )
            // The listener is set again on every bind, so a recycled card opens the lot it now
            // shows.
            holder.itemView.setOnClickListener { onClick(lot) }
        }
    }
}
