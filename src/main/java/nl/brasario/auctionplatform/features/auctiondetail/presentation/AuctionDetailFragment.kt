/*
 * Shows one auction's detail header above a ViewPager2 of auctions and keeps track of which
 * auction the pager is showing. onCreate builds shared-element and slide/fade enter transitions
 * only when the view model already holds an auction for the navigation argument. onViewCreated
 * fills and tints the header from that auction, registers LiveData observers and chooses the
 * pager's contents. The selected auction lives in viewModel.auction: onPause writes it there,
 * onSaveInstanceState stores it under "selectedAuction", and onViewStateRestored and onResume read
 * it back to reselect the page. The loading flag is raised either at once or, after an animated
 * entry, by a delayed job handed to a TransitionListener.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation

import android.content.res.ColorStateList
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.ChangeClipBounds
import android.transition.ChangeTransform
import android.transition.Fade
import android.transition.Slide
import android.transition.TransitionSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import auctiondetail.AuctionDetailFragmentArgs
import app.auctiondetail.AuctionDetailViewModel
import app.auctiondetail.ShapeMorphTransition
import auctiondetail.TransitionListener
import base.BaseFragment
import androidx.navigation.fragment.findNavController
import coil.load
import com.brasario.models.auction.AuctionMini
import databinding.BidsBinding
import extensions.bindPromoLabel
import extensions.bindTag
import extensions.singleAuctionList
import headerbinding.AuctionDetailHeaderBinding
import insets.InsetsListener
import javax.inject.Inject
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Log2
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.dynamictheme.ThemeProvider
import nl.brasario.auctionplatform.dynamictheme.model.DynamicColor
import nl.brasario.auctionplatform.uibinding.ImageResource
import observers.FlowObserver
import paging.PageChangeCallback
import runnables.ViewAnimationEndRunnable
import text.DialogText
import text.DialogTextResource
import utils.findChildViewById
import utils.getParcelableCompat
import utils.setStatusBarLight

class AuctionDetailFragment : BaseFragment(R.layout.fragment_auction_detail) {

    /**
     * Read in onViewCreated to look up colours for the auction's theme, so it must be injected
     * before the view is created.
     */
    @Inject
    lateinit var themeProvider: ThemeProvider

    /**
     * Assigned in onViewCreated; onPause, onResume and onSaveInstanceState read binding.pager and
     * so rely on the view existing by then.
     */
    private lateinit var binding: BidsBinding

    private val viewModel: AuctionDetailViewModel by viewModels()
    private val args: AuctionDetailFragmentArgs by navArgs()
    /**
     * Null until onViewCreated creates it; the lifecycle callbacks go through ?.let and do nothing
     * while it is null.
     */
    private var adapter: AuctionDetailPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // update the transition
        val auction = viewModel.getAuction(auctionId())
        // Works out to 150 ms: 1 / 1.0f is 1.0, times 150 is 150.0, truncated to 150.
        val duration = (1 / 1.0f * 150).toLong()

        // takeIf turns the whole set into null when no auction is cached for the id, so a screen
        // that must load from scratch gets no shared-element animation.
        sharedElementEnterTransition =
            TransitionSet()
                .addTransition(ChangeClipBounds())
                .addTransition(ChangeTransform())
                .addTransition(ChangeBounds())
                .addTransition(ShapeMorphTransition())
                .setDuration(duration)
                .takeIf { auction != null }
        // A null return transition means leaving the screen does not replay the shared-element
        // animation.
        sharedElementReturnTransition = null
        // The slide leaves out some targets by id, one together with its children, and starts
        // after a 150 ms delay, so content slides and fades from 150 ms to 300 ms, after the
        // shared elements settle.
        enterTransition =
            TransitionSet()
                .addTransition(
                    Slide()
                        .excludeTarget(2131428347, true)
                        .excludeChildren(2131428672, true)
                        .excludeTarget(2131428829, true)
                )
                .addTransition(Fade())
                .setDuration(duration)
                .setStartDelay(duration)
                .takeIf { auction != null }
        returnTransition = null
    }

    override fun onPause() {
        adapter?.let {
            // getOrNull returns null for an index outside the list, for example currentItem 0 on
            // an empty list, and then nothing is saved.
            it.auctions.getOrNull(binding.pager.currentItem)
                ?.let { auction ->
                    viewModel.auction = auction
                    // arguments?.apply changes the existing bundle in place and leaves arguments
                    // null when there were none.
                    arguments = arguments?.apply { putParcelable("auction", auction) }
                }
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.auction?.let { curAuction ->
            adapter?.let { curAdapter ->
                val curIndex = curAdapter.auctions.indexOfFirst {
                    // A page matches only when sourceId, code and id all agree; indexOfFirst gives
                    // -1 when the list no longer holds the auction, and the pager is then left
                    // where it is.
                    it.sourceId == curAuction.sourceId && it.code == curAuction.code && it.id == curAuction.id
                }

                // Passing false jumps straight to the page instead of animating through the pages
                // in between.
                if (curIndex != -1) binding.pager.setCurrentItem(
                    curIndex,
                    false
                )// force no smooth scroll
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores null when there is no adapter or the index is out of range; onViewCreated and
        // onViewStateRestored read this key back.
        outState.putParcelable(
            "selectedAuction",
            adapter?.let { it.auctions.getOrNull(binding.pager.currentItem) }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fails fast with the resource name when the layout lacks the header, instead of failing
        // later on a null binding.
        val headerView = findChildViewById<View>(view, R.id.header)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.header))
            )
        val header = AuctionDetailHeaderBinding.bind(headerView)
        val pagerView = findChildViewById<ViewPager2>(view, R.id.pager)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.pager))
            )
        binding = BidsBinding(view as FrameLayout, header, pagerView, 13)

        requireActivity().window.setStatusBarLight(false)

        val auction = viewModel.getAuction(auctionId())

        // Clicking favoriteButton navigates up; clipToOutline clips its drawing to the view's
        // outline.
        binding.header.favoriteButton.run {
            clipToOutline = true
            setOnClickListener { findNavController().navigateUp() }
        }

        auction?.let {
            // Seeds the three LiveData values before the observers below are attached, so each
            // observer's first call receives these values from the cached auction.
            viewModel.lotsLiveData.value = it.promoLabel?.let { image ->
                ImageResource.Svg(image)
            }
            // Status ordinals 0 to 2 map to text resources and 3 maps to null, which the
            // resultLiveData observer turns into a hidden tvTag.
            viewModel.resultLiveData.value = when (it.status.ordinal) {
                0 -> DialogTextResource(2132082797)
                1 -> DialogTextResource(2132083339)
                2 -> DialogTextResource(2132083350)
                3 -> null
                else -> throw NoWhenBranchMatchedException()
            }
            viewModel.eventLiveData.value = it.category

            // apply the auction's theme colours when the provider knows the theme
            it.theme?.let { theme ->
                if (!themeProvider.hasTheme(theme)) return@let

                binding.header.tvTag.backgroundTintList =
                    ColorStateList.valueOf(themeProvider.getColor(theme, DynamicColor.DYNAMIC500))
                binding.header.categoryShimmer.backgroundTintList =
                    ColorStateList.valueOf(themeProvider.getColor(theme, DynamicColor.DYNAMIC500))
                binding.header.category.setTextColor(themeProvider.getColor(theme, DynamicColor.DYNAMIC500))
                binding.header.tagShimmer.backgroundTintList =
                    ColorStateList.valueOf(themeProvider.getColor(theme, DynamicColor.DYNAMIC500))
                binding.header.favoriteButton.imageTintList =
                    ColorStateList.valueOf(themeProvider.getColor(theme, DynamicColor.DYNAMIC500))
                // The progress indicator takes DYNAMIC500 and DYNAMIC600 as its two colours,
                // unlike the single colour used for the other views.
                binding.header.progress.setIndicatorColor(
                    themeProvider.getColor(theme, DynamicColor.DYNAMIC500),
                    themeProvider.getColor(theme, DynamicColor.DYNAMIC600)
                )
            }

            // The transition names embed the auction id, so each auction's image, tag and promo
            // label get a distinct shared-element name.
            binding.header.image.transitionName =
                getString(R.string.auction_transition_image, it.id)
            binding.header.tvTag.transitionName = getString(R.string.auction_transition_tag, it.id)
            binding.header.ivPromoLabel.transitionName =
                getString(R.string.auction_transition_promo, it.id)
            binding.header.shimmer.visibility = View.GONE
            binding.header.title.text = it.title
            // The checkbox is hidden when favorite is null and checked only when it is true, so
            // false shows an unchecked box.
            binding.header.actions.checkBox.isVisible = it.favorite != null
            binding.header.actions.checkBox.isChecked = it.favorite == true

            // All three action controls start disabled on this screen.
            binding.header.actions.checkBoxAlt.isEnabled = false
            binding.header.actions.actionButton.isEnabled = false
            binding.header.actions.checkBox.isEnabled = false

            // The enter transition is postponed and started again from a coroutine launched on
            // lifecycleScope right after the image load is requested; without that call the
            // postponed transition would never start.
            it.images?.firstOrNull()?.let { image ->
                postponeEnterTransition()
                lifecycleScope.launch {
                    binding.header.image.load(image)
                    startPostponedEnterTransition()
                }
            } ?: run {
                // With no images, the default thumbnail is shown and the transition is never
                // postponed.
                binding.header.image.setImageResource(R.drawable.default_thumb)
            }

            viewModel.lotsLiveData.observe(
                viewLifecycleOwner,
                FlowObserver(18) { resource: ImageResource? ->
                    binding.header.ivPromoLabel.isGone = resource == null
                    binding.header.ivPromoLabel.bindPromoLabel(resource)
                }
            )

            viewModel.eventLiveData.observe(
                viewLifecycleOwner,
                FlowObserver(18) { event: String? ->
                    event?.let {
                        binding.header.category.text = it
                    }
                    // Text and shimmer swap: a null category shows the shimmer placeholder and
                    // hides the text.
                    binding.header.category.isGone = event == null
                    binding.header.categoryShimmer.isVisible = event == null
                }
            )

            viewModel.resultLiveData.observe(
                viewLifecycleOwner,
                FlowObserver(18) { result: DialogText? ->
                    binding.header.tvTag.isGone = result == null

                    binding.header.tvTag.bindTag(result)
                }
            )
        } ?: run {
            // With no cached auction the header shows only the shimmer placeholder and the default
            // thumbnail.
            Log2.logInfo()
            binding.header.shimmer.visibility = View.VISIBLE
            binding.header.image.setImageResource(R.drawable.default_thumb)
        }

        viewModel.loadingLiveData.observe(
            viewLifecycleOwner,
            FlowObserver(18) { isLoading: Boolean? ->
                binding.root.post(ViewAnimationEndRunnable(28, this@AuctionDetailFragment, isLoading))
            }
        )

        // create the pager adapter, starting without any auctions
        adapter = AuctionDetailPagerAdapter(this@AuctionDetailFragment)
        // The adapter starts empty; the branch below decides what it finally holds.
        adapter?.auctions = emptyList()
        binding.pager.adapter = adapter

        binding.pager.registerOnPageChangeCallback(PageChangeCallback(this@AuctionDetailFragment))

        val auctions = viewModel.auctionsSnapshotUseCase.auctions
        val target = viewModel.getAuction(auctionId())
        val pagerAdapter = adapter ?: error("setupAdapter should only be called when the adapter is created")

        // Four cases: an adapter that already has items only restores the selection from saved
        // state; a snapshot list fills the pager and selects the target; a lone cached auction
        // gets a one-page pager with swiping off; otherwise the pager stays empty and receives the
        // raw parameter.
        if (pagerAdapter.itemCount > 0) {
            if (viewModel.auction == null) viewModel.auction = savedInstanceState
                ?.getParcelableCompat("selectedAuction", AuctionMini::class.java)
        } else if (auctions != null) {
            pagerAdapter.run {
                this.auctions = auctions
                parameter = null
                notifyDataSetChanged()
            }
            target?.let {
                viewModel.auction = it
            }
            // Fragment.setArguments throws once state has been saved, so "auctions" is removed
            // only before that point.
            if (!isStateSaved) {
                arguments = arguments?.apply {
                    remove("auctions")
                }
            }
        } else if (target != null) {
            // only the current auction is shown and paging is disabled
            binding.pager.isUserInputEnabled = false
            pagerAdapter.run {
                this.auctions = target.singleAuctionList()
                parameter = null
                notifyDataSetChanged()
            }
        } else {
            binding.pager.isUserInputEnabled = false
            // With nothing cached, the navigation parameter is passed to the adapter in place of a
            // list.
            val newParam = args.parameter
            pagerAdapter.run {
                this.auctions = emptyList()
                parameter = newParam
                notifyDataSetChanged()
            }
        }

        val transition = enterTransition as? TransitionSet
        val auctionMini = viewModel.getAuction(auctionId())

        // The delayed loading path runs only on a first creation that has a cached auction and an
        // enter TransitionSet; restored or uncached screens set loading to true at once.
        if (transition != null && auctionMini != null && savedInstanceState == null) {
            val loadingJob = lifecycleScope.launch {
                // The lazy child waits 1000 ms before raising loading; withStateAtLeast suspends
                // until RESUMED, so a screen resumed at 50 ms shows loading at about 1050 ms.
                val job = launch(coroutineContext, CoroutineStart.LAZY) {
                    delay(1000)
                    viewModel.loadingLiveData.value = true
                }
                lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {
                    job.start()
                }
            }
            // The listener is given the outer loading job and is attached to the enter transition.
            val listener = TransitionListener(loadingJob, this)
            transition.addListener(listener)
        } else {
            viewModel.loadingLiveData.value = true
        }

        // Window insets for the root view are handled by InsetsListener.
        ViewCompat.setOnApplyWindowInsetsListener(requireView(), InsetsListener(24, this))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // restore the selected auction only when the view model has none
        if (viewModel.auction != null) return

        viewModel.auction = savedInstanceState?.getParcelableCompat(
            "selectedAuction",
            AuctionMini::class.java
        )
    }

    /**
     * The result is the key for viewModel.getAuction: a Supplier parameter supplies its supplierId
     * and DirectDeal gives null.
     */
    private fun auctionId(): String? =
        when (val param = args.parameter) {
            is AuctionDetailParameter.Auction -> param.auctionId
            is AuctionDetailParameter.Supplier -> param.supplierId
            is AuctionDetailParameter.DirectDeal -> null
        }
}
