/*
 * Shows the details of one order line in a Groupie list. The line comes from order details held by
 * a view model shared across the orderDetailsGraph navigation graph, so that graph must be on the
 * back stack. The fragment picks the line whose id matches the navigation argument and passes it
 * to its own view model. That view model's line, consent and location LiveData then update one
 * shared OrderLineSection. Clicks inside the section come back here to open links, go to the
 * consent screen or ask for coarse location permission, and the view model reloads after a grant.
 */
package nl.brasario.auctionplatform.features.orderdetails.orderlineinfo.presentation

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.doOnNextLayout
import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import app.auctiondetail.ActionDialogFragment
import base.BaseFragment
import handlers.ViewAuctionItem
import auction.ui.items.DividerDecoration
import crash.CrashReporter
import dagger.hilt.android.AndroidEntryPoint
import databinding.OrderLineInfoBinding
import location.SearchLocation.Coordinates
import handlers.OrderLineSection
import handlers.ReservationItem
import javax.inject.Inject
import links.UrlLauncher
import com.google.android.material.snackbar.Snackbar
import navargs.OrderLineInfoArgs
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.main.model.AnalyticsScreen
import nl.brasario.auctionplatform.features.orderdetails.presentation.OrderDetailsViewModel
import livedata.LiveDataObserver
import orders.Line
import orders.OrderDetails
import state.Resource
import state.ResourceState

@AndroidEntryPoint
class OrderLineInfoFragment : BaseFragment(R.layout.fragment_order_line_info) {

    @Inject lateinit var crashReporter: CrashReporter

    // The order details contain all order lines of the order
    private val orderDetailsViewModel by navGraphViewModels<OrderDetailsViewModel>(R.id.orderDetailsGraph) {
        defaultViewModelProviderFactory
    }

    private val viewModel by viewModels<OrderLineInfoViewModel>()
    private val args by navArgs<OrderLineInfoArgs>()
    private val adapter = GroupAdapter<GroupieViewHolder>()
    /**
     * Lazy so that the bound reference viewModel::openAuction resolves the view model on first use
     * in onCreate, not while the fragment is being constructed.
     */
    private val orderLineSection by lazy {
        OrderLineSection(::openUrl, ::openUri, viewModel::openAuction, ::onClickAcceptConsent, ::onClickShowLocation)
    }
    private lateinit var binding: OrderLineInfoBinding
    /**
     * Registered as a field initializer because registration must happen before the fragment is
     * created. It reloads when at least one requested permission was granted.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { if (true in it.values) viewModel.load() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The section is added once per fragment instance, so the adapter and its content outlive
        // view recreation and are reattached in onViewCreated.
        adapter.add(orderLineSection)
    }

    override fun onDestroyView() {
        // The adapter field outlives the view, so it is detached here to stop it referencing the
        // destroyed RecyclerView.
        OrderLineInfoBinding.bind(requireView()).list.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = OrderLineInfoBinding.bind(view)
        binding.button.setOnClickListener { viewModel.onActionClicked() }
        binding.list.addItemDecoration(DividerDecoration(requireContext(), null))
        binding.list.adapter = adapter

        orderDetailsViewModel.detailsEvents.observe(viewLifecycleOwner, ::handleOrderDetailsEvent)

        viewModel.line.observe(viewLifecycleOwner, ::handleLine)

        viewModel.messageRes.observe(viewLifecycleOwner, LiveDataObserver<Int> {
            // -1: short display duration
            Snackbar
                            .make(
                                binding.root,
                                it,
                                -1
                            )
                            .show()
        })
        viewModel.consent.observe(viewLifecycleOwner, ::handleConsent)
        viewModel.location.observe(viewLifecycleOwner, ::handleLocation)
        viewModel.load()
    }

    private fun handleOrderDetailsEvent(resourceState: ResourceState<OrderDetails>) {
        // Only a loaded Resource carries data, so all other states are ignored.
        if (resourceState !is Resource) return

        val orderDetails = resourceState.data
        // first throws NoSuchElementException if no line in the order has the requested id.
        val orderLine = orderDetails.lines.first { it.lineId == args.orderLineId }
        // Loading is triggered only when the line has both coordinates.
        if (orderLine.latitude != null && orderLine.longitude != null) {
            viewModel.load()
        }
        // Setting this value fires the line observer, which runs handleLine.
        viewModel.line.value = orderLine

        // Screen tracking for this order line
        val tracker = viewModel.tracker
        val screen = AnalyticsScreen.ACCOUNT_ORDER_LINE_INFO
        val analytics = tracker.analytics
        analytics.updateSessionAttributes(
            mapOf(
                "app_page_title" to screen.screenName,
                "app_pagepath" to "/myauctions/wonauction/short_summary/${orderDetails.orderId}/${args.orderLineId}",
                "page_type" to screen.screenType
            )
        )
        analytics.trackScreenView(screen)

        // After the list's next layout pass, the progress indicator fades to zero alpha and is
        // then hidden.
        binding.list.doOnNextLayout { binding.pbOrderLineInfoLoading.animate().alpha(0f).withEndAction { binding.pbOrderLineInfoLoading.isVisible = false } }
    }

    private fun handleLine(line: Line) {
        // The button and the view-auction action below both follow the reservation flag, so they
        // appear and disappear together.
        binding.button.isVisible = line.reservation.enabled
        orderLineSection.apply {
            selectedLine = line
            reset()
            children.update(listOf(ReservationItem(line, onClickMakeReservation)))
            update()
            if (line.reservation.enabled) {
                addAction(ViewAuctionItem(actionListener))
            } else {
                clearAction()
            }
        }
    }

    /**
     * A null consent is stored in the section unchanged.
     */
    private fun handleConsent(consent: Boolean?) {
        orderLineSection.apply {
            consentGiven = consent
            reset()
        }
    }

    private fun handleLocation(location: Coordinates?) {
        orderLineSection.apply {
            this.location = location
            update()
        }
    }

    private fun openUrl(url: String) {
        UrlLauncher.open(this, url, binding.root, crashReporter)
    }

    private fun openUri(uri: Uri) {
        UrlLauncher.openUri(this, uri, binding.root, crashReporter)
    }

    private fun onClickAcceptConsent() {
        findNavController().navigate(2131427465)
    }

    private fun onClickShowLocation() {
        // If the system asks for a rationale, a dialog is shown first and its callback makes the
        // same permission request. Otherwise the request is made directly.
        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ActionDialogFragment({
                permissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION))
            }, 2).show(childFragmentManager, ActionDialogFragment::class.java.simpleName)
        } else {
            permissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION))
        }
    }
}
