/*
 * Shows the detail screen for one auction lot. It binds a data-binding layout, fills a placeholder
 * header from a mini auction held by SingleAuctionDetailViewModel when one is found, then hands
 * each full detail result the view model emits to an AuctionDetailSectionAdapter that feeds one or
 * two RecyclerViews. Favorite and alarm toggles exist both in the collapsing header and in the
 * toolbar: the header ones forward their state to the toolbar ones, whose listeners call the view
 * model. The window is drawn behind the system bars while the fragment is resumed, and
 * ThemeProvider colors tint buttons, labels and icons.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.os.Build
import nl.brasario.auctionplatform.features.profile.sections.notification.presentation.openAppNotificationSettings
import nl.brasario.auctionplatform.features.activebid.ActiveBidManager
import nl.brasario.auctionplatform.features.auctiondetail.usecase.BidResult
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.doOnLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SectionListAdapter
import app.auctiondetail.AppBarOffsetListener
import app.auctiondetail.AuctionDetailToGalleryAction
import app.auctiondetail.BlurredClosedItemDecoration
import app.auctiondetail.CheckedChangeListener
import app.auctiondetail.SingleAuctionDetailFragmentArgs
import app.databinding.SingleAuctionDetailBinding
import livedata.LiveDataObserver
import app.haptics.vibrate
import crash.CrashReporter
import base.BaseFragment
import auction.ui.items.DividerDecoration
import coil.load
import com.brasario.components.ui.stickybid.StickyBidComponent
import com.brasario.models.auction.AuctionStatus
import com.brasario.models.auction.category.Category
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import nl.brasario.auctionplatform.R
import navigation.Navigator
import nl.brasario.auctionplatform.dynamictheme.ThemeProvider
import nl.brasario.auctionplatform.dynamictheme.model.DynamicColor
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetailResult
import nl.brasario.auctionplatform.features.auctiondetail.presentation.items.AuctionDetailSectionAdapter
import nl.brasario.auctionplatform.features.main.MainViewModel
import nl.brasario.auctionplatform.uibinding.ImageResource
import nl.brasario.auctionplatform.uibinding.VibrationType
import timber.log.Timber

/**
 * The layout passed to BaseFragment must be a data-binding layout for SingleAuctionDetailBinding,
 * because onViewCreated binds requireView() with a non-null assertion.
 */
@AndroidEntryPoint
class SingleAuctionDetailFragment : BaseFragment(R.layout.fragment_single_auction_detail) {
    @Inject
    lateinit var coordinator: CrashReporter

    @Inject
    lateinit var navigator: Navigator

    /**
     * Set in onViewCreated; every helper such as getActions, getToolbar and the tint methods reads
     * it, so calling them before the view exists throws.
     */
    lateinit var binding: SingleAuctionDetailBinding

    var hasLoadedDetails = false

    var category: Category? = null
    /**
     * Read when the view is built and by updateNewLotHeader and animateProgressIndicator; while
     * false, the sticky bid starts hidden, the new lot component slides out and the progress
     * indicator fades out.
     */
    var showNewLot = false

    @Inject
    lateinit var themeProvider: ThemeProvider
    /**
     * Scoped to this fragment, unlike activityViewModel, which is shared with the hosting activity
     * and outlives this screen.
     */
    val viewModel: SingleAuctionDetailViewModel by viewModels()

    val activityViewModel: MainViewModel by activityViewModels()

    /**
     * Created in onViewCreated; mainAdapter holds the whole section and secondaryAdapter only its
     * secondarySection, and every data flow below updates this one instance.
     */
    lateinit var auctionDetailSection: AuctionDetailSectionAdapter

    var pendingScroll = false
    /**
     * Latest emission of auctionDetails, or null until the first one; read for gallery images, for
     * re-rendering on session changes and for the lot id of placed bids.
     */
    var auctionDetailResult: AuctionDetailResult? = null
    var wasPaused = false

    /**
     * Opens the image gallery at the selected position with the images of the loaded auction,
     * as long as this screen is the current destination.
     */
    fun openImageGallery(selectedPosition: Int) {
        // Navigation is only attempted while one of the two detail destinations is current; after
        // a quick second tap the destination has already changed and the gallery action would not
        // be found from there.
        val navController = findNavController()
        val destinationId = navController.currentDestination?.id
        if (destinationId == R.id.singleAuctionDetailFragmentBinder || destinationId == R.id.singleAuctionDetailFragment) {
            // Falls back to an empty array when details have not loaded yet, so the gallery can
            // still open with no images.
            val images =
                auctionDetailResult
                    ?.auctionDetail
                    ?.images
                    .orEmpty()
                    .map { ImageResource.Cdn(it) }
                    .toTypedArray()

            navController.navigate(
                AuctionDetailToGalleryAction(
                    selectedPosition,
                    images,
                ),
            )

            // A new listener, given this fragment, is registered on each call that navigates to
            // the gallery.
            navController.addOnDestinationChangedListener(EdgeToEdgeOnReturnListener(this))
        }
    }

    /**
     * Read by animateProgressIndicator; starts true because the header is expanded when the screen
     * opens.
     */
    var isHeaderVisible = true
    /**
     * Gates updateNewLotHeader: while false, both new lot views are hidden whatever the other
     * inputs are.
     */
    var isNewLotEnabled = true

    /**
     * Smooth-scrolls so the item just above the target sits at the top of the list, leaving a
     * little context above it; for example position 5 brings item 4 to the top.
     */
    fun scrollToPosition(position: Int) {
        // Both snap preferences are SNAP_TO_START, so the target aligns with the start of the list
        // instead of scrolling only until it is visible.
        val smoothScroller = object : LinearSmoothScroller(context) {
            override fun getHorizontalSnapPreference(): Int = SNAP_TO_START

            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }

        // Position 0 has no item above it, so it is kept at 0 instead of becoming -1.
        if (position == 0) {
            smoothScroller.targetPosition = 0
        } else {
            smoothScroller.targetPosition = position - 1
        }

        binding.auctionDetailList.layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * Applies an alarm state that came from the view model to the section adapter, its alarm item
     * and the toolbar switch, then refreshes the tint.
     */
    fun setAlarmChecked(isChecked: Boolean) {
        val section = auctionDetailSection
        section.isAlarmEnabled = isChecked
        val alarmItem = section.alarmItem
        // The alarm item is only rebound when its state actually differs, which avoids a redundant
        // list refresh.
        if (alarmItem != null && alarmItem.isAlarmEnabled != isChecked) {
            alarmItem.isAlarmEnabled = isChecked
            alarmItem.notifyChanged()
        }
        // The listener's checkedState is updated before the switch's isChecked changes, and the
        // same listener is then attached again.
        val listener = alarmCheckChangedListener
        listener.checkedState = isChecked
        getActions().alarm.isChecked = isChecked
        getActions().alarm.setOnCheckedChangeListener(listener)
        updateAlarmTint()
    }

    /**
     * Shared by the toolbar alarm switch: recolors it, gives soft haptic feedback and passes the
     * new state to the view model.
     */
    val alarmCheckChangedListener =
        CheckedChangeListener { _, isChecked ->
            updateAlarmTint()
            getActions().alarm.vibrate(VibrationType.SOFT)
            viewModel.toggleAlarm(isChecked)
        }

    /**
     * Same pattern as the alarm listener, for the toolbar favorite button.
     */
    val favoriteCheckChangedListener =
        CheckedChangeListener { _, isChecked ->
            updateFavoriteTint()
            getActions().favorite.vibrate(VibrationType.SOFT)
            viewModel.toggleFavorite(isChecked)
        }

    /**
     * Result launchers are registered while the fragment is being constructed, because the
     * activity result API requires registration before the fragment is created.
     */
    val activityLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityLauncherCallback(this),
        )

    /**
     * Receives this fragment and is passed to AuctionDetailSectionAdapter as the handler for item
     * clicks.
     */
    val itemClickHandler =
        AuctionDetailPresenter(
            this
        )

    val mainAdapter =
        SectionListAdapter()

    val secondaryAdapter =
        SectionListAdapter()

    val args: SingleAuctionDetailFragmentArgs by navArgs()

    val notificationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { }

    /**
     * When the notification permission is denied after an alarm is set, the user is told why it
     * matters.
     */
    val alarmPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { granted -> if (!granted) showNotificationPermissionSnackbar() }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedElementEnterTransition = null
        sharedElementReturnTransition = null
        enterTransition = null
        returnTransition = null
        viewModel.logViewAuctionEvent()
    }

    override fun onDestroyView() {
        // Clear adapters to release references to the View/Fragment
        binding.auctionDetailList.adapter = null
        // Only some layouts contain a secondary list, so the binding exposes it as nullable.
        binding.secondaryList?.adapter = null
        super.onDestroyView()
    }

    override fun onPause() {
        // The lot is added to the recent list before pausing, and the window goes back to fitting
        // inside the system bars so other screens are not drawn behind them.
        viewModel.addToRecent()
        super.onPause()
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, true)
    }

    override fun onResume() {
        super.onResume()
        // Draws behind the system bars again each time the screen returns to the foreground.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) = super.onViewCreated(view, savedInstanceState).also {
        // Also set here because the first layout pass happens before onResume.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
        // DataBindingUtil.bind returns null for a view that is not a data-binding layout; the
        // assertion turns that into an immediate crash.
        binding = DataBindingUtil.bind<SingleAuctionDetailBinding>(requireView())!!
        binding.setViewModel(viewModel)
        auctionDetailSection =
            AuctionDetailSectionAdapter(
                itemClickHandler,
                themeProvider,
                binding.secondaryList == null,
            )
        mainAdapter.update(listOf(auctionDetailSection))
        secondaryAdapter.update(listOf(auctionDetailSection.secondarySection))

        binding.imageGallery.setOnClickImage { position ->
            openImageGallery(position)
        }

        // The theme name drives updateAlarmTint and updateFavoriteTint; while it is null, neither
        // changes any tint.
        viewModel.themeName = viewModel.transitionState.auctionMini?.theme

        // Replaces the root view's own inset handling while passing the insets on unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { _, insets -> insets }

        val divider =
            DividerDecoration(
                requireContext(),
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_dash),
            )

        val shadow = BlurredClosedItemDecoration(requireContext())

        val list = binding.auctionDetailList
        list.adapter = mainAdapter
        list.addItemDecoration(divider)
        list.addItemDecoration(shadow)

        list.layoutManager = object : LinearLayoutManager(requireContext()) {}

        // Bid history entries are never kept in the recycled view pool
        list.recycledViewPool.setMaxRecycledViews(R.layout.item_secore_details_bid_history_entry, 0)
        // Without an item animator, updates pushed by auctionDetailSection.update rebind items
        // without change animations.
        list.itemAnimator = null

        val secondary = binding.secondaryList
        if (secondary != null) {
            secondary.adapter = secondaryAdapter
            secondary.addItemDecoration(shadow)
        }

        val parameter = args.auctionDetailParameter

        // -------------------------------------------------------------------
        // Single 'auction' item
        // -------------------------------------------------------------------

        if (parameter is AuctionDetailParameter.Auction) {
            // Destructured in declaration order: auction id, ERP id, then web address.
            val (auctionId, erpId, url) = parameter

            // Returns the mini auction used to fill the header before full details arrive, or
            // null, in which case the shimmer placeholder is shown instead.
            val auction = viewModel.getAuctionMini(auctionId, erpId, url)

            binding.placeholderHeader
                .headerButton
                .clipToOutline = true

            binding.placeholderHeader
                .headerButton
                .setOnClickListener {
                }

            if (auction != null) {
                viewModel.setTransitionData(auction)

                // A theme is only applied when the provider knows it; unknown names leave the
                // default colors.
                auction.theme?.let {
                    if (themeProvider.hasTheme(it)) {
                        applyThemeColor(it)
                    }
                }

                binding.placeholderHeader
                    .shimmer
                    .visibility = View.GONE

                binding.placeholderHeader
                    .titleText
                    .text = auction.title

                val component =
                    binding.placeholderHeader
                        .actions
                        .favorite

                // A null favorite state hides the favorite button; the listener's checkedState and
                // the button start from the same value.
                val isFavorite = auction.isFavorite
                component.visibility =
                    if (isFavorite != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                favoriteCheckChangedListener.checkedState = isFavorite == true
                binding.placeholderHeader
                    .actions
                    .favorite
                    .isChecked = isFavorite == true

                // The header actions stay disabled until the first full detail result enables them
                // in the auctionDetails collector.
                binding.placeholderHeader
                    .actions
                    .alarm
                    .setEnabled(false)
                binding.placeholderHeader
                    .actions
                    .actionButton
                    .setEnabled(false)
                binding.placeholderHeader
                    .actions
                    .favorite
                    .setEnabled(false)

                // The first image, when there is one, goes to both the placeholder header and the
                // error header, so an error still shows the lot's picture.
                auction.images?.firstOrNull().let { image ->
                    if (image != null) {
                        binding.placeholderHeader
                            .image
                            .load(image)

                        binding.errorHeader.load(image)
                    } else {
                        binding.placeholderHeader
                            .image
                            .setImageResource(R.drawable.ic_image_placeholder)

                        binding.errorHeader.setImageResource(R.drawable.ic_image_placeholder)
                    }
                }

                viewModel.initialHeaderState
                    .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                    .onEach { }
                    .launchIn(viewLifecycleOwner.lifecycleScope)

                viewModel.initialActionState
                    .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                    .onEach { }
                    .launchIn(viewLifecycleOwner.lifecycleScope)

                // The case id label and its placeholder are mutually exclusive: with a case id the
                // text shows, without one the placeholder block shows.
                val caseId = auction.caseId
                if (caseId != null) {
                    binding.placeholderHeader
                        .labelText
                        .text = caseId
                }

                binding.placeholderHeader
                    .labelText
                    .visibility =
                    if (caseId != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                binding.placeholderHeader
                    .labelPlaceholder
                    .visibility =
                    if (caseId == null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            } else {
                // No mini auction is available, so the header keeps its shimmer and a placeholder
                // image until details load.
                Timber.e("No found auction!")

                binding.placeholderHeader
                    .shimmer
                    .visibility = View.VISIBLE

                binding.placeholderHeader
                    .image
                    .setImageResource(
                        R.drawable.ic_image_placeholder,
                    )
            }
        }

        // Only some layouts include the sticky bid component.
        val stickyBidComponent: StickyBidComponent? = binding.stickyBid
        if (stickyBidComponent != null) {
            stickyBidComponent.visibility =
                if (showNewLot) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            // Keep the hidden sticky bid below its own bottom edge
            stickyBidComponent.doOnLayout {
                // For example a hidden component 72 px tall gets translationY 72, placing it just
                // below its laid-out position.
                if (it.visibility != View.VISIBLE) {
                    it.translationY = it.height.toFloat()
                }
            }

            stickyBidComponent.setOnClickBid {
            }

            stickyBidComponent.setOnBidDecrease {
            }

            stickyBidComponent.setOnBidIncrease {
            }

            stickyBidComponent.setOnClickLogin {
            }
        }

        // The cast holds because the list's layout manager was set to a LinearLayoutManager
        // subclass above.
        val layoutManager = binding.auctionDetailList.layoutManager as LinearLayoutManager
        val scrollListener = AuctionDetailScrollListener(layoutManager, this)
        binding.auctionDetailList.addOnScrollListener(scrollListener)

        viewModel.laughingSecond.observe(viewLifecycleOwner) {
            // Each countdown value is handed to the bidding section as it arrives.
            auctionDetailSection.biddingSection.setLaughingSecondCountdown(it)
        }

        // Once the laughing second is over, the lot shows as closed again.
        viewModel.laughingSecondEnded.observe(viewLifecycleOwner) {
            if (it) viewModel.reload()
        }

        // Alarm states from the view model are applied through setAlarmChecked so the adapter,
        // list item and toolbar switch stay in step.
        viewModel.alarmEvents
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { setAlarmChecked(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // An alarm that is set can only tell its lot closes if notifications are allowed.
        viewModel.alarmResult.observe(viewLifecycleOwner, LiveDataObserver { isSet ->
            val permission = Manifest.permission.POST_NOTIFICATIONS
            // POST_NOTIFICATIONS is a runtime permission only from API 33; on older versions
            // notifications need no request.
            if (isSet && Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                alarmPermissionLauncher.launch(permission)
            }
        })

        val animatedViews =
            listOf(
                binding.auctionDetailList,
                binding.appBar,
                binding.toolbarLayout.toolbarBackground,
                binding.floatingButton,
            )
        // Local to this view, so after the view is recreated the first result again runs the
        // one-time setup.
        var hasShownDetails = false
        viewModel.auctionDetails
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { result ->
                auctionDetailResult = result
                val detail = result.auctionDetail
                // Only the first emission hides the shimmer, fills the gallery and enables the
                // actions; later emissions only update the title and the section.
                if (!hasShownDetails) {
                    hasShownDetails = true
                    binding.placeholderHeader.shimmer.visibility = View.GONE
                    binding.imageGallery.setData(detail.images.map { ImageResource.Cdn(it) })
                    // The header's actions, shown until the header scrolls away, act through the
                    // toolbar's.
                    for (actions in listOf(getActions(), binding.placeholderHeader.actions)) {
                        actions.alarm.isEnabled = true
                        actions.actionButton.isEnabled = true
                        actions.favorite.isEnabled = true
                        actions.favorite.visibility = View.VISIBLE
                    }
                    // Copies the header favorite state, set from the mini auction, into the
                    // toolbar button; if that changes the button, favoriteCheckChangedListener
                    // runs, and its checkedState was set from the same value earlier.
                    getActions().favorite.isChecked = binding.placeholderHeader.actions.favorite.isChecked
                    // Header toggles only set the toolbar toggles, so a tap in the header reaches
                    // the view model through the toolbar button's listener.
                    binding.placeholderHeader.actions.favorite.setOnCheckedChangeListener { _, checked -> getActions().favorite.isChecked = checked }
                    binding.placeholderHeader.actions.alarm.setOnCheckedChangeListener { _, checked -> getActions().alarm.isChecked = checked }
                    binding.placeholderHeader.actions.actionButton.setOnClickListener(ActionButtonClickListener(this))
                }
                // Replaces the mini auction's title with the name from the full details on every
                // emission.
                binding.placeholderHeader.titleText.text = detail.name
                auctionDetailSection.update(result)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.similarAuctionsFlow
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach(auctionDetailSection::setRelatedAuctions)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.customerReviewsFlow
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach(auctionDetailSection::setReviews)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.auctionDetailError.observe(
            viewLifecycleOwner,
            LiveDataObserver { error ->
                binding.errorHeader.visibility = View.VISIBLE
                // Each error shows the error header and an indefinite snackbar whose retry action
                // reloads the details.
                Snackbar.make(requireView(), error.resId, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.retry) { viewModel.reload() }
                    .show()
            },
        )

        viewModel.auctionDetailState.observe(viewLifecycleOwner) {
        }

        viewModel.bidState.observe(viewLifecycleOwner) {
        }

        // The badge is only rebound when the status actually changes; statuses other than new,
        // closing soon and closed hide it.
        viewModel.auctionStatus.distinctUntilChanged().observe(viewLifecycleOwner) { status ->
            val label = when (status) {
                AuctionStatus.NEW -> R.string.auction_status_new
                AuctionStatus.CLOSING_SOON -> R.string.auction_status_closing_soon
                AuctionStatus.CLOSED -> R.string.auction_status_closed
                else -> null
            }
            binding.placeholderHeader.badgeText.visibility = if (label != null) View.VISIBLE else View.GONE
            label?.let(binding.placeholderHeader.badgeText::setText)
        }

        viewModel.sessionState
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { user ->
                auctionDetailSection.user = user
                // The current result is re-rendered so the section reflects the new user; before
                // the first result there is nothing to re-render.
                auctionDetailResult?.let(auctionDetailSection::update)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.tickerMessage.observe(viewLifecycleOwner) {
        }

        viewModel.auctionDetailContent.observe(viewLifecycleOwner) {
        }

        viewModel.bidMessage.observe(viewLifecycleOwner) { message ->
            message?.let { Snackbar.make(requireView(), it, Snackbar.LENGTH_LONG).show() }
        }

        // A placed bid is followed in the notifications until the lot ends.
        viewModel.bidEvents
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { result ->
                val lotId = auctionDetailResult?.auctionDetail?.id
                // Tracking starts only for a placed bid on a lot whose id is already known; a new
                // ActiveBidManager is created for each such bid.
                if (result is BidResult.Placed && lotId != null) ActiveBidManager(requireContext()).start(lotId)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.directDeal.observe(viewLifecycleOwner, LiveDataObserver { Snackbar.make(requireView(), R.string.direct_buy_bought, Snackbar.LENGTH_LONG).show() })

        viewModel.directDealError.observe(viewLifecycleOwner, LiveDataObserver { Snackbar.make(requireView(), it.resId, Snackbar.LENGTH_LONG).show() })

        viewModel.loginEvent.observe(viewLifecycleOwner, LiveDataObserver { findNavController().navigate(R.id.login) })

        viewModel.shareEvent.observe(viewLifecycleOwner, LiveDataObserver { startActivity(it) })

        viewModel.notificationMessage.observe(viewLifecycleOwner) {
        }

        viewModel.pauseState
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        binding.auctionDetailList.addOnScrollListener(object : RecyclerView.OnScrollListener() {})

        binding.appBar.addOnOffsetChangedListener(AppBarOffsetListener(this))

        // Start with the toolbar and progress indicator moved out of sight
        getToolbar().doOnLayout {
            // Hides the toolbar above the screen: with a 56 px toolbar and a 24 px top spacer,
            // translationY becomes -80; the progress indicator moves up by the toolbar height only
            // and is made transparent.
            getToolbar().translationY = -getToolbar().height.toFloat() - binding.topSpacer.height
            getProgressIndicator().translationY = -getToolbar().height.toFloat()
            getProgressIndicator().alpha = 0f
        }

        // The toolbar actions own the listeners that reach the view model; the header actions only
        // forward to them.
        getActions()
            .actionButton
            .setOnClickListener(ActionButtonClickListener(this))

        getActions()
            .favorite
            .setOnCheckedChangeListener(favoriteCheckChangedListener)

        getActions()
            .alarm
            .setOnCheckedChangeListener(alarmCheckChangedListener)

        viewModel.progressState.observe(viewLifecycleOwner) {
        }

        // Sets the indicator's initial visibility from isHeaderVisible and showNewLot.
        animateProgressIndicator()

        viewModel.genericError.observe(viewLifecycleOwner, LiveDataObserver { Snackbar.make(requireView(), it.resId, Snackbar.LENGTH_LONG).show() })

        viewModel.bidNotifications.observe(viewLifecycleOwner, LiveDataObserver { Snackbar.make(requireView(), it.resId, Snackbar.LENGTH_LONG).show() })

        viewModel.consent.observe(viewLifecycleOwner) {
        }

        // Returning false leaves every touch to the list's own scrolling and clicks.
        binding.auctionDetailList.setOnTouchListener { _, _ -> false }

        binding.floatingButton
            .clipToOutline = true

        binding.floatingButton
            .setOnClickListener {
                // Expands the app bar and scrolls the list back to the top together.
                binding.appBar.setExpanded(true)
                scrollToPosition(0)
            }

        viewModel.trackAuctionDetailScreenView()

        viewLifecycleOwner.lifecycleScope.launch {
        }

        viewModel.auctionSubscription.observe(viewLifecycleOwner) {
        }

        viewModel.alarmEvents
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Runs after every observer and collector above is registered.
        viewModel.setDetailParams(args.auctionDetailParameter)

        binding.newLotComponent?.onClickDismiss = {
            viewModel.dismissNewLotsHeader()
        }

        binding.newLotHeader.onClickDismiss = {
            viewModel.dismissNewLotsHeader()
        }
    }

    /**
     * Applies the theme's DYNAMIC500 color to the accent views, icons and header labels, and uses
     * DYNAMIC500 and DYNAMIC600 as the two indicator colors of the header progress bar.
     */
    fun applyThemeColor(theme: String) {
        val color = DynamicColor.DYNAMIC500
        binding.floatingButton.imageTintList = ColorStateList.valueOf(themeProvider.getColor(theme, color))
        binding.accentView?.backgroundTintList = ColorStateList.valueOf(themeProvider.getColor(theme, color))

        val toolbar = binding.toolbarLayout.toolbar
        // The icon is mutated before tinting so the tint does not reach other users of the same
        // drawable.
        toolbar.navigationIcon =
            toolbar.navigationIcon?.mutate()?.also {
                it.setTint(themeProvider.getColor(theme, color))
            }

        getActions().actionButton.imageTintList = ColorStateList.valueOf(themeProvider.getColor(theme, color))
        binding.placeholderHeader.headerButton.imageTintList =
            ColorStateList.valueOf(themeProvider.getColor(theme, color))
        binding.placeholderHeader.badgeText.backgroundTintList =
            ColorStateList.valueOf(themeProvider.getColor(theme, color))
        binding.placeholderHeader.labelPlaceholder.backgroundTintList =
            ColorStateList.valueOf(themeProvider.getColor(theme, color))
        binding.placeholderHeader.labelText.setTextColor(themeProvider.getColor(theme, color))
        binding.placeholderHeader.divider.backgroundTintList =
            ColorStateList.valueOf(themeProvider.getColor(theme, color))
        binding.placeholderHeader.progressIndicator.setIndicatorColor(
            themeProvider.getColor(theme, color),
            themeProvider.getColor(theme, DynamicColor.DYNAMIC600),
        )

        binding.stickyBid?.applyTheme(theme)

        // The toggle tints depend on checked state and themeName, so they are refreshed after the
        // theme changes.
        updateFavoriteTint()
        updateAlarmTint()
    }

    fun showNotificationPermissionSnackbar() {
        // After a denial, shouldShowRequestPermissionRationale returns false when the system will
        // not ask again, so the snackbar then offers a shortcut to the app's notification
        // settings.
        val needsSettings = !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)

        val snackbar = Snackbar.make(
            requireView(),
            R.string.auction_alarm_permission_rationale,
            Snackbar.LENGTH_LONG
        )

        if (needsSettings) {
            snackbar.setAction(R.string.btn_settings) { requireContext().openAppNotificationSettings() }
        }

        snackbar.show()
    }

    fun getActions() = binding.toolbarLayout.actions

    fun getProgressIndicator(): LinearProgressIndicator = binding.toolbarLayout.auctionProgress

    /**
     * Shows the new lot header when the feature is enabled and either a new lot exists or visible
     * is true; the component then slides in or out depending on showNewLot, and in every other
     * case both views are hidden.
     */
    fun updateNewLotHeader(visible: Boolean) {
        val newLot = viewModel.newLot.value
        if (isNewLotEnabled && (newLot != null || visible)) {
            val header = binding.newLotHeader
            header.visibility = View.VISIBLE

            // Layouts without the component return here with only the header shown.
            val view = binding.newLotComponent ?: return
            if (showNewLot) {
                view.animate()
                    .translationY(0f)
                    .withEndAction(null)
                view.visibility = View.VISIBLE
            } else {
                // Slides the component down by its own height, accelerating, and hides it once the
                // animation ends.
                view.animate()
                    .setInterpolator(FastOutLinearInInterpolator())
                    .translationY(view.height.toFloat())
                    .withEndAction { view.visibility = View.GONE }
            }
            return
        }

        binding.newLotComponent?.visibility = View.GONE
        binding.newLotHeader.visibility = View.GONE
    }

    /**
     * The indicator shows only while the header is visible and showNewLot is true; fading in makes
     * it visible at the start, fading out hides it at the end.
     */
    fun animateProgressIndicator() {
        if (isHeaderVisible && showNewLot) {
            getProgressIndicator()
                .animate()
                .alpha(1f)
                .withStartAction {
                    getProgressIndicator().visibility = View.VISIBLE
                }
        } else {
            getProgressIndicator()
                .animate()
                .alpha(0f)
                .withStartAction(
                    null,
                ).withEndAction {
                    getProgressIndicator().visibility = View.GONE
                }
        }
    }

    fun getToolbar(): Toolbar = binding.toolbarLayout.toolbar

    /**
     * Tints the toolbar alarm only for a theme the provider knows: unchecked it gets the
     * DYNAMIC500 background tint, checked the tint is removed so the default background shows.
     */
    fun updateAlarmTint() {
        val type = viewModel.themeName
        if (type != null) {
            val selected =
                if (themeProvider.hasTheme(type)) {
                    type
                } else {
                    null
                }

            selected?.let {
                val drawable = getActions().alarm
                drawable.backgroundTintList =
                    if (!getActions().alarm.isChecked) {
                        ColorStateList.valueOf(
                            themeProvider.getColor(
                                it,
                                DynamicColor.DYNAMIC500,
                            ),
                        )
                    } else {
                        null
                    }
            }
        }
    }

    /**
     * Same rule as updateAlarmTint for the favorite button, except that any non-null theme name is
     * used without checking hasTheme.
     */
    fun updateFavoriteTint() {
        val type = viewModel.themeName
        if (type != null) {
            getActions()
                .favorite
                .backgroundTintList =
                if (getActions().favorite.isChecked) {
                    null
                } else {
                    ColorStateList.valueOf(
                        themeProvider
                            .getColor(
                                type,
                                DynamicColor.DYNAMIC500,
                            ),
                    )
                }
        }
    }
}
