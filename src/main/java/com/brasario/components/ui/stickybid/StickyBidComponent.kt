package com.brasario.components.ui.stickybid

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.di2.AppComponent
import nl.brasario.auctionplatform.AuctionPlatformApp
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.dynamictheme.DynamicThemeManager
import nl.brasario.auctionplatform.dynamictheme.ThemeProvider
import nl.brasario.auctionplatform.dynamictheme.model.DynamicColor

/**
 * The bid bar that stays on screen: lower and raise the amount, bid it, or sign in first.
 */
class StickyBidComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private val decrease = button("−")
    private val bid = button(context.getString(R.string.bid))
    private val increase = button("+")
    private val login = button(context.getString(R.string.login_to_bid))

    private fun button(label: String) = Button(context).also {
        it.text = label
        addView(it)
    }

    fun setOnBidDecrease(listener: () -> Unit) = decrease.setOnClickListener { listener() }

    fun setOnBidIncrease(listener: () -> Unit) = increase.setOnClickListener { listener() }

    fun setOnClickBid(listener: () -> Unit) = bid.setOnClickListener { listener() }

    fun setOnClickLogin(listener: () -> Unit) = login.setOnClickListener { listener() }

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.primary))
    }

    /**
     * The bar in the colour of the lot's theme; a theme the app does not know keeps the app's.
     */
    fun applyTheme(theme: String) {
        val graph = (context.applicationContext as AuctionPlatformApp).generatedComponent() as AppComponent
        val themes = ThemeProvider(graph.dynamicThemeManagerProvider.get() as DynamicThemeManager)
        if (themes.hasTheme(theme)) setBackgroundColor(themes.getColor(theme, DynamicColor.DYNAMIC500))
    }
}
