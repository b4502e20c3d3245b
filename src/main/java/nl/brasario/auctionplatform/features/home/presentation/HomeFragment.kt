/*
 * Shows the home screen as one list whose sections are filled from the nav-graph-scoped
 * HomeViewModel and, for deep links and the locale flag, from the activity-wide MainViewModel.
 * onCreate builds a HomeSectionAdapter whose callbacks send analytics events, store the tapped
 * auction in the view model and navigate to detail, search, category or external links.
 * onViewCreated then binds the layout by hand, attaches the list and swipe listeners, and
 * subscribes to the view model's LiveData and flows so that each new state updates a section. The
 * section adapter must exist before these subscriptions, and the binding must be set before any of
 * them fires.
 */
package nl.brasario.auctionplatform.features.home.presentation

import adapters.ItemsAdapter
import analytics.AuctionClick
import analytics.AuctionSearchClicked
import analytics.AuctionSelected
import analytics.BannerClick
import analytics.ShowBanner
import browser.launchUrl
import categories.CategoryItems
import click.ClickListener
import crash.CrashReporter
import auction.ui.items.DividerDecoration
import directions.ShowAuction
import directions.ShowCategory
import livedata.LiveDataObserver
import event.NavigationEvent
import extensions.span
import base.BaseFragment
import fragment.ListScrollListener
import fragment.OffsetChangedListener
import impression.ImpressionTracker
import includes.LoadingBinding
import includes.RetryBinding
import lists.toItemList
import mappers.toAuctionMini
import navigation.Navigate
import navigator.navigateSafely
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailParameter
import nl.brasario.auctionplatform.features.home.model.HomePage
import nl.brasario.auctionplatform.features.home.model.displayedAuctions
import nl.brasario.auctionplatform.features.home.presentation.items.HomeSectionAdapter
import nl.brasario.auctionplatform.features.main.MainViewModel
import popular.PopularAuctionItems
import refresh.RefreshListener
import routes.NavigateTo
import routes.NavigateUri
import screens.FragmentHomeBinding
import settings.LocationSettings
import state.Failure
import state.Loading
import state.Resource
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.doOnLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import android.net.Uri
import android.os.Bundle
import android.transition.Fade
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brasario.models.auction.AuctionMini
import com.brasario.models.auction.PromotionType
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class HomeFragment : BaseFragment(R.layout.fragment_home) {

    /**
     * Scoped to the activity, so it is shared with other screens; here it supplies the locale flag
     * and processes deep links picked from banners.
     */
    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Scoped to the navigation_home graph, so page data and list state outlive this fragment's
     * view while the graph stays on the back stack, for example during a trip to auction detail
     * and back.
     */
    val homeViewModel: HomeViewModel by navGraphViewModels(R.id.navigation_home) {
        defaultViewModelProviderFactory
    }
    /**
     * Built with the fragment and registered at once; the section adapter is added to it in
     * onCreate and it becomes the list's adapter in onViewCreated.
     */
    private val itemsAdapter = ItemsAdapter().also { registerAdapter(it) }
    private val tracker = ImpressionTracker()
    /**
     * Assigned in onViewCreated; any use before that, including openUrl, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentHomeBinding
    /**
     * Created in onCreate, which runs before onViewCreated, so the observers there can rely on it.
     */
    private lateinit var sectionAdapter: HomeSectionAdapter
    /**
     * Injected by Hilt and handed to launchUrl when a link is opened.
     */
    @Inject
    lateinit var crashReporter: CrashReporter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        exitTransition = Fade()
        // The callbacks read homeViewModel when they run, not when they are built, so they always
        // use the current graph-scoped instance.
        sectionAdapter = HomeSectionAdapter(
            loadAuction = { auction, sharedElements ->
                val viewModel = homeViewModel
                val homePage = (viewModel.pageData.value as? Resource<*>)?.data as HomePage?
                if (homePage != null) {
                    val impressionTracker = viewModel.impressionTracker
                    val displayedAuctions = homePage.displayedAuctions()
                    // If find matches nothing, indexOf(null) gives -1 and the event carries no
                    // index; an auction third in the displayed list is sent with index 2.
                    val index = displayedAuctions.indexOf(displayedAuctions.find { it == auction })
                    // The first matching branch wins, so an auction that is both the auction of
                    // the day and a new auction is reported as "Auction of the day".
                    val placement = when {
                        auction == homePage.auctionOfTheDay -> "Auction of the day"
                        auction == homePage.recommendedAuction -> "RodHomePage"
                        auction in homePage.newAuctions -> "NewAuctionsHomepage"
                        auction in homePage.popularAuctionList -> "PopularHomepage"
                        auction in homePage.topFiveLots -> "RecommendationsListingPage"
                        else -> null
                    }
                    // The auction of the day is reported as part of the home page list
                    val listName = if (placement == "Auction of the day") "HomePage" else placement
                    // Tracking happens only when the page data is a loaded Resource, but the
                    // navigation below runs in every case.
                    impressionTracker.tracker.track(
                        AuctionClick(
                            auction.listingType, auction.id, listName, placement,
                            index.takeIf { it != -1 },
                        )
                    )
                }

                homeViewModel.navigationParameter.value = auction.toAuctionMini()
                val auctionDetailParameter = AuctionDetailParameter.Auction(auctionId = auction.id)
                findNavController().navigate(
                    ShowAuction(auctionDetailParameter),
                    FragmentNavigatorExtras(*sharedElements),
                )
            },
            onToggleFavorite = homeViewModel::toggleFavorite,
            onClickCategory = { homeViewModel.dispatcher.send(Navigate(ShowCategory(it, null))) },
            onBannerClicked = { banner ->
                homeViewModel.firebaseTracker.track(BannerClick(banner))
                val viewModel = homeViewModel
                val uri = Uri.parse(banner.linkToScreen)
                val deepLink = viewModel.deepLinkManager.parseDeeplink(uri)
                val direction = if (deepLink == null) NavigateUri(uri) else NavigateTo(deepLink)
                viewModel.homeNavigation.value = NavigationEvent(direction)
                homeViewModel.saveAlreadyDisplayedBanner(banner)
            },
            onBannerDismissed = { banner -> homeViewModel.saveAlreadyDisplayedBanner(banner) },
            onClickResultAuction = { auction, extras ->
                val auctionMini = AuctionMini(
                    auction.id,
                    auction.accountId,
                    auction.auctionName,
                    auction.subtitle,
                    auction.images.toList(),
                    null,
                    PromotionType.AUCTION,
                    null,
                    auction.endDate,
                    auction.tenantName,
                    0,
                    null,
                    null,
                )
                homeViewModel.navigationParameter.value = auctionMini
                val auctionDetailParameter = AuctionDetailParameter.Auction(auctionId = auction.id)
                findNavController().navigate(
                    ShowAuction(auctionDetailParameter),
                    FragmentNavigatorExtras(*extras),
                )

                homeViewModel.firebaseTracker.track(AuctionSelected(auction.auctionName))
            },
            onAuctionSearchClicked = {
                homeViewModel.firebaseTracker.track(AuctionSearchClicked)
                findNavController().navigate(R.id.navigation_auction_search, Bundle())
            },
            onClickReviewInvitation = { invitation ->
                homeViewModel.dismissReviewInvitation(invitation)
                openUrl(Uri.parse(invitation.reviewUrl))
            },
            onClickHideReviewInvitation = { invitation ->
                homeViewModel.dismissReviewInvitation(invitation)
            }
        )
        // Only after this call are the section adapter's sections shown inside the list's adapter.
        itemsAdapter.add(sectionAdapter)
        // Runs once per fragment creation, not each time the view is recreated.
        this.homeViewModel.fireApptentiveEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns Nothing, so each elvis below yields a non-null view, and the message names the
        // missing view by its resource name.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Binds the layout, failing on the first view that is not found
        val appbar = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appbar)
            ?: missingView(R.id.appbar)
        val header = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.header)
            ?: missingView(R.id.header)
        // These lookups only check that the views exist; their results are not kept.
        ViewBindings.findChildViewById<CollapsingToolbarLayout>(view, R.id.collapsing_toolbar)
            ?: missingView(R.id.collapsing_toolbar)
        ViewBindings.findChildViewById<CoordinatorLayout>(view, R.id.coordinator)
            ?: missingView(R.id.coordinator)
        val retryView = ViewBindings.findChildViewById<View>(view, R.id.retry)
            ?: missingView(R.id.retry)
        val retry = RetryBinding.bind(retryView)
        val list = ViewBindings.findChildViewById<RecyclerView>(view, R.id.list)
            ?: missingView(R.id.list)
        val loadingView = ViewBindings.findChildViewById<View>(view, R.id.loading)
            ?: missingView(R.id.loading)
        LoadingBinding.bind(loadingView)
        ViewBindings.findChildViewById<ImageView>(view, R.id.background_image)
            ?: missingView(R.id.background_image)
        // The root view must be a SwipeRefreshLayout; it is passed to the binding both as the root
        // and as the swipe layout.
        val swipeLayout = view as SwipeRefreshLayout
        ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
            ?: missingView(R.id.toolbar)
        val greeting = ViewBindings.findChildViewById<TextView>(view, R.id.greeting)
            ?: missingView(R.id.greeting)
        binding = FragmentHomeBinding(swipeLayout, appbar, header, retry, list, swipeLayout, greeting)

        // The view model outlives views, so this flag is reset on each new view.
        homeViewModel.listState.restored = false
        binding.apply {
            list.adapter = itemsAdapter
            (list.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            list.addItemDecoration(DividerDecoration(requireContext(), null))
            // The column count comes from a resource, so it can differ by device configuration.
            list.span(resources.getInteger(R.integer.listing_columns_compact))
            swipeLayout.setOnRefreshListener(RefreshListener(5, this@HomeFragment))
            appbar.addOnOffsetChangedListener(OffsetChangedListener(0, this, this@HomeFragment))
            retry.retryButton.setOnClickListener(ClickListener(2, this@HomeFragment))
            list.addOnScrollListener(ListScrollListener(this@HomeFragment))
        }

        // A newly attached observer gets the latest value again, so a recreated view redraws at
        // once, and any banner is tracked again.
        homeViewModel.pageData.observe(viewLifecycleOwner) { state ->
            when (state) {
                is Failure -> {
                    setRefreshing(true)
                    // The swipe indicator is cleared on failure and on success, but not while
                    // loading.
                    binding.swipeLayout.isRefreshing = false
                }
                Loading -> setLoading()
                is Resource -> {
                    val homePage = state.data
                    sectionAdapter.update(homePage)
                    homePage.homeBanner?.let {
                        homeViewModel.firebaseTracker.track(ShowBanner(it))
                    }
                    binding.swipeLayout.isRefreshing = false
                    // The cast requires the list to use a GridLayoutManager.
                    val layoutManager = binding.list.layoutManager as GridLayoutManager
                    // If the first row was fully visible before the update, the list is pinned
                    // back to the top so rows added above it stay in view; otherwise the scroll
                    // position is left as it was.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        binding.list.scrollToPosition(0)
                    }
                }
            }
        }

        homeViewModel.welcomingMessageLiveData
            .observe(viewLifecycleOwner) { text ->
                binding.greeting.text = text
                // Waits for the next layout so the greeting's new text has been measured; a
                // greeting bottom of 180 px with a 120 px header gives the list a top margin of 60
                // px.
                binding.root.doOnLayout {
                    val topMargin = binding.greeting.bottom - binding.header.height
                    binding.list.updateLayoutParams<CoordinatorLayout.LayoutParams> {
                        setMargins(0, topMargin, 0, 0)
                    }
                }
            }

        // Banner clicks produce these directions: in-app deep links go to the main view model and
        // other URIs open through launchUrl.
        homeViewModel.homeNavigation.observe(viewLifecycleOwner, LiveDataObserver { direction ->
            when (direction) {
                is NavigateTo -> mainViewModel.processDeeplink(direction.deeplink)
                is NavigateUri -> openUrl(direction.uri)
            }
        })

        // The categories section is rebuilt on every emission and reuses the category and search
        // callbacks held by the section adapter.
        homeViewModel.titleCategories.observe(viewLifecycleOwner) { categories ->
            val section = sectionAdapter
            section.categoriesSection.update(
                toItemList(CategoryItems(categories, section.onClickCategory, section.onAuctionSearchClicked))
            )
        }

        // Each emission is a pair of auctions and user; an empty auction list clears the section
        // instead of building items.
        homeViewModel.popularAuctions.observe(viewLifecycleOwner) { (auctions, user) ->
            val section = sectionAdapter
            if (auctions.isEmpty()) {
                section.popularAuctionsSection.update(emptyList())
            } else {
                section.popularAuctionsSection.update(
                    toItemList(PopularAuctionItems(auctions, user, section.loadAuction))
                )
            }
        }

        // The language dialog is wired only when web locales are off, the same condition that
        // fires the trigger at the end of this method.
        if (!mainViewModel.webLocalesEnabled) {
            homeViewModel.showLanguageDialog.observe(viewLifecycleOwner, LiveDataObserver<Boolean> { show ->
                if (show) {
                    // The dialog is marked as shown before navigation starts.
                    homeViewModel.setLanguageDialogShown()
                    findNavController().navigate(R.id.dialog_language_change, Bundle())
                }
            })
        }

        // flowWithLifecycle collects only while the view is at least started, so the dialog is
        // never opened from a stopped screen.
        homeViewModel.locationEnabledChange
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { enabled ->
                val locationEnabled = LocationSettings(requireContext()).isEnabled()
                // The dialog opens only when location is requested and the device's location
                // setting is off.
                if (enabled && !locationEnabled) {
                    navigateSafely(R.id.dialog_location_permission, findNavController())
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Set after the language observer above is registered, so its result reaches that
        // observer.
        if (!mainViewModel.webLocalesEnabled) {
            homeViewModel.languageCheckTrigger.value = Unit
        }
    }

    /**
     * Uses binding.root, so it may only be called while the view exists.
     */
    private fun openUrl(uri: Uri) {
        launchUrl(this, uri, binding.root, crashReporter)
    }
}
