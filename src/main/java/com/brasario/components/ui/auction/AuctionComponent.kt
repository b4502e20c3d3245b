/*
 * Shows one auction as a card by inflating its layout into a binding, pushing an AuctionViewData
 * into that binding, and colouring the price and bid button from a named theme. The theme provider
 * is pulled during construction from the view's generated component, which a ViewComponentSupplier
 * creates lazily on first request. When the time view reports completion, the time is hidden and
 * the closed label shown, and each setData switches back to the time. Transition names are rebuilt
 * from the auction id on every setData, so sharedElements returns matching view and name pairs.
 */
package com.brasario.components.ui.auction

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import apptentive.com.android.feedback.survey.viewmodel.a_2
import auction.ApplicationComponentHolder
import auction.AuctionViewData
import com.brasario.components.R
import componentholders.GeneratedComponentHolder
import componentmanagers.ViewComponentSupplier
import databinding.AuctionBinding
import injection.ViewComponentImpl
import nl.brasario.auctionplatform.dynamictheme.ThemeProvider
import nl.brasario.auctionplatform.dynamictheme.model.DynamicColor
import viewutils.ViewBindingUtils

class AuctionComponent(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0), GeneratedComponentHolder {
    /**
     * Stays null until the first generatedComponent call, then is reused for every later call.
     */
    private var delegate: ViewComponentSupplier? = null
    private lateinit var binding: AuctionBinding
    private var injected = false
    lateinit var themeProvider: ThemeProvider

    init {

        if (!injected) {
            injected = true
            // Inject the theme provider from the view's generated component
            themeProvider =
                ((generatedComponent() as ApplicationComponentHolder) as ViewComponentImpl).singletonComponent
                    .themeProviderProvider.get() as ThemeProvider
        }
        // The binding is lateinit and only assigned in this callback, so setData, sharedElements
        // and the listener setter must not run before inflation has completed.
        ViewBindingUtils.inflateAndBind<AuctionBinding>(this, R.layout.auction) { binding ->

            this.binding = binding
            // Switches the card to its closed state once the time view signals completion; the
            // next setData reverses it.
            binding.tvAuctionTime.setOnTimeCompleted {
                this.binding.tvAuctionTime.visibility = View.GONE
                this.binding.tvAuctionClosed.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Uses three shades of the same theme: 600 for the price text, 500 for the bid button tint and
     * 400 for the button text.
     */
    private fun setDynamicTheme(theme: String) {
        binding.tvAuctionPrice.setTextColor(themeProvider.colorFor(theme, DynamicColor.DYNAMIC600))

        binding.bidButton.backgroundTintList = ColorStateList.valueOf(
            themeProvider.colorFor(
                theme, DynamicColor.DYNAMIC500
            )
        )
        binding.bidButton.setTextColor(themeProvider.colorFor(theme, DynamicColor.DYNAMIC400))
    }

    /**
     * Creates the supplier on first use and delegates to it on each call.
     */
    override fun generatedComponent(): Any {
        if (delegate == null) {
            delegate = ViewComponentSupplier(this)
        }
        return delegate!!.generatedComponent()
    }

    /**
     * Recomputed on every read, so the names reflect the most recent setData.
     */
    val sharedElements: Array<Pair<View, String>>
        get() = arrayOf(
            Pair(binding.auctionTitle, binding.auctionTitle.transitionName),
            Pair(binding.bidButton, binding.bidButton.transitionName),
            Pair(binding.auctionImage, binding.auctionImage.transitionName),
        )

    fun setData(viewData: AuctionViewData) {
        binding.tvAuctionClosed.visibility = View.GONE
        binding.tvAuctionTime.visibility = View.VISIBLE
        // Store the view data in the binding and schedule a rebind
        binding.mViewData = viewData
        // The dirty flag is set under the binding's lock before the change is announced and a
        // rebind requested, so the new view data is applied on the binding's next pass.
        synchronized(binding) {
            binding.mDirtyFlags = binding.mDirtyFlags or 1L
        }
        binding.notifyPropertyChanged(18)
        binding.requestRebind()
        // While loading, the price keeps its space (INVISIBLE) and the loading indicator shows;
        // otherwise the indicator is removed from layout (GONE).
        binding.tvAuctionPrice.visibility = if (viewData.isLoading) View.INVISIBLE else View.VISIBLE
        binding.auctionLoading.visibility = if (viewData.isLoading) View.VISIBLE else View.GONE
        // Each name is a string resource formatted with the auction id, so id 7 gives the title,
        // button and image names that differ from those of id 8.
        binding.auctionTitle.transitionName = context.getString(R.string.shared_auction_title, viewData.id)
        binding.bidButton.transitionName = context.getString(R.string.shared_bid_button, viewData.id)
        binding.auctionImage.transitionName = context.getString(R.string.shared_image, viewData.id)
        // A null theme name leaves whatever colours the views already had.
        viewData.themeName?.let { setDynamicTheme(it) }
    }

    /**
     * Replaces any earlier checked-change listener on the favourite toggle.
     */
    fun setOnFavoriteChangedListener(onFavoriteChanged: (Boolean) -> Unit) {
        binding.favoriteToggle.setOnCheckedChangeListener(a_2(2, this, onFavoriteChanged))
    }
}
