/*
 * Shows the details of one order as a list and turns view-model events into UI actions. The
 * fragment owns a GroupAdapter holding one OrderDetailsAdapter section, which it adds once in
 * onCreate. onViewCreated then binds the views and observes the view model's LiveData streams. The
 * order state fills that section with loading, error or content, while the other streams show
 * snackbars, request storage permission, open downloaded PDFs or open URLs. Setting the order id
 * from the navigation arguments comes after every observer is registered, and the screen view is
 * tracked for analytics last.
 */
package nl.brasario.auctionplatform.features.orderdetails.presentation

import com.google.android.material.snackbar.Snackbar
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import base.BaseFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import crash.CrashReporter
import databinding.OrderDetailsBinding
import auction.ui.items.DividerDecoration
import javax.inject.Inject
import links.UrlLauncher
import refresh.RefreshListener
import livedata.LiveDataObserver
import logging.Logger
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.main.model.AnalyticsScreen
import order.OrderDetailsArgs
import orders.OrderDetails
import ordersections.OrderDetailsAdapter
import ordersections.OrderHeaderItem
import ordersections.OrderLineItem
import ordersections.OrderSummaryItem
import state.Failure
import state.Loading
import state.Resource
import app.result.Result
import app.result.SuccessResult
import app.result.Unavailable
import androidx.viewbinding.ViewBindings

/**
 * Inflates fragment_order_details; the root view of that layout must be a CoordinatorLayout,
 * because onViewCreated casts it.
 */
class OrderDetailsFragment : BaseFragment(R.layout.fragment_order_details) {

    /**
     * Injected before use; openUrl and the failure path for opening a file both read it.
     */
    @Inject
    lateinit var crashReporter: CrashReporter

    /**
     * Scoped to the orderDetailsGraph navigation graph, so every destination in that graph shares
     * this instance while the graph is on the back stack.
     */
    val viewModel: OrderDetailsViewModel by navGraphViewModels(R.id.orderDetailsGraph) {
        defaultViewModelProviderFactory
    }
    /**
     * Supplies the orderId used for the first load, for retries and for the analytics page path.
     */
    private val navArgs: OrderDetailsArgs by navArgs()
    /**
     * Assigned only in onViewCreated, so openUrl and any observer that reads binding must run
     * after that.
     */
    private lateinit var binding: OrderDetailsBinding
    /**
     * Registered as a field initializer so registration happens while the fragment is being
     * created; the result goes to PermissionResultCallback.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        PermissionResultCallback(this)
    )
    /**
     * Lives as long as the fragment instance, not its view, so the list content survives view
     * recreation.
     */
    private val adapter = GroupAdapter<GroupieViewHolder>()

    /**
     * Lazy, so viewModel is first resolved when onCreate touches the section rather than at
     * construction.
     */
    private val orderDetailsSection: OrderDetailsAdapter by lazy {
        OrderDetailsAdapter(
            // Reloads the order when the section asks for a retry
            { viewModel.orderId.setValue(navArgs.orderId) },
            ::openUrl,
            viewModel::downloadVoucherOrEticket,
            viewModel::downloadInvoice,
            viewModel::startPaymentFlow,
            viewModel::showMoreInfo,
            viewModel::downloadVoucherOrEticket,
            viewModel::openAuction,
            ::openUrl
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done in onCreate rather than onViewCreated, so a recreated view does not add the section
        // a second time.
        adapter.add(orderDetailsSection)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each of these child views has to be present in the layout
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // The app bar and toolbar are only checked for presence and are not kept in the binding.
        ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appBarLayout) ?: missingView(R.id.appBarLayout)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
            ?: missingView(R.id.recyclerView)
        val swipeRefresh = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipeRefresh)
            ?: missingView(R.id.swipeRefresh)
        ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.toolbar) ?: missingView(R.id.toolbar)
        // Throws ClassCastException if the layout root is not a CoordinatorLayout.
        binding = OrderDetailsBinding(view as CoordinatorLayout, recyclerView, swipeRefresh, 0)

        binding.swiperefresh.setOnRefreshListener(RefreshListener(3, this))

        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(DividerDecoration(requireContext(), null))

        // Only Unavailable and SuccessResult are handled: the first shows an error snackbar, and
        // the second opens the URL it carries.
        viewModel.backNavigationEvent.observe(
            viewLifecycleOwner,
            LiveDataObserver<Result> { result ->
                when (result) {
                    Unavailable -> {
                        Snackbar.make(
                            requireView(),
                            R.string.error_bad_or_missing_url,
                            0
                        ).show()
                    }
                    is SuccessResult -> {
                        openUrl(result.url)
                    }
                }
            }
        )

        viewModel.orderDetailsState.observe(
            viewLifecycleOwner,
            Observer {
                // Failure and Resource both stop the swipe spinner, while Loading leaves it
                // untouched and only switches the section to its loading state.
                when (it) {
                    is Failure -> {
                        binding.swiperefresh.isRefreshing = false
                        orderDetailsSection.showError()
                    }
                    Loading -> {
                        orderDetailsSection.showLoading()
                    }
                    is Resource<*> -> {
                        binding.swiperefresh.isRefreshing = false
                        val section = orderDetailsSection
                        // Assumes the resource holds an OrderDetails; any other payload throws
                        // ClassCastException here.
                        val order = it.data as OrderDetails
                        // Header, one item per order line, then the summary
                        val items = mutableListOf<Group>(OrderHeaderItem(order, section.onPayClicked))
                        items.addAll(
                            order.lines.map { line ->
                                OrderLineItem(
                                    line,
                                    order.date,
                                    section.onLinkClicked,
                                    section.onDownloadVoucherClicked,
                                    section.onDownloadTicketClicked,
                                    section.onUrlClicked,
                                    section.onMoreInfoClicked,
                                    section.onAuctionClicked
                                )
                            }
                        )
                        items.add(
                            OrderSummaryItem(order, section.onPayClicked, section.onUrlClicked, section.onDownloadInvoiceClicked)
                        )
                        // The first result fills the empty section, and later results, such as
                        // after a swipe refresh, replace its items in place.
                        if (section.isEmpty()) {
                            section.addItems(items)
                        } else {
                            section.updateItems(items)
                        }
                    }
                }
            }
        )

        // Each event is a string resource id, shown as a short snackbar.
        viewModel.downloadStatus.observe(viewLifecycleOwner, LiveDataObserver { resId ->
            Snackbar.make(binding.root, resId, Snackbar.LENGTH_SHORT).show()
        })

        viewModel.permissionRequest.observe(viewLifecycleOwner, LiveDataObserver {
            // When the system asks for a rationale, the dialog gets a callback that launches the
            // request; otherwise the request is launched directly.
            if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                val storageRationaleDialogFragment = StorageRationaleDialogFragment {
                    permissionLauncher.launch(
                        arrayOf(
                            WRITE_EXTERNAL_STORAGE
                        )
                    )
                }
                storageRationaleDialogFragment.show(childFragmentManager, null)
            } else {
                permissionLauncher.launch(arrayOf(WRITE_EXTERNAL_STORAGE))
            }
        })

        viewModel.openFile.observe(viewLifecycleOwner, LiveDataObserver { uri ->
            try {
                // Hands the URI to an external viewer as a PDF. FLAG_GRANT_READ_URI_PERMISSION
                // lets that app read it, and assigning flags replaces any flags set before.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(uri, "application/pdf")
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                startActivity(intent)
            } catch (exception: ActivityNotFoundException) {
                crashReporter.recordException(exception)
                Logger.warn("No app opens " + uri)
                Snackbar.make(binding.root, R.string.error_downloaded_file, Snackbar.LENGTH_SHORT).show()
            }
        })

        // Set after all observers are registered, with the same value the retry callback sets.
        viewModel.orderId.setValue(navArgs.orderId)

        val tracker = viewModel.tracker
        // For orderId 42 this gives "/myauctions/wonauction/42.html".
        val pagePath = "/myauctions/wonauction/" + navArgs.orderId + ".html"
        val screen = AnalyticsScreen.ACCOUNT_ORDER_DETAILS
        val parameters = mapOf(
            "app_pagepath" to pagePath,
            "app_page_title" to screen.screenName,
            "page_type" to screen.screenType
        )
        val analytics = tracker.analytics
        // Session attributes are updated before the screen view is sent, and both run on every
        // onViewCreated, including a return from the back stack.
        analytics.updateSessionAttributes(parameters)
        analytics.trackScreenView(screen)
    }

    /**
     * Used by the section's link and URL callbacks and by backNavigationEvent, and it reads
     * binding.root, so it is valid only once the view exists.
     */
    private fun openUrl(url: String) {
        UrlLauncher.open(
            this,
            url,
            binding.root,
            crashReporter
        )
    }
}
