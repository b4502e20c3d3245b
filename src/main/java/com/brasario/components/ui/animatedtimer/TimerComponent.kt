/*
 * A countdown view for an auction end date that restyles its text on each tick and colours its
 * circular progress indicators by bid status or by a named theme. On construction it fetches a
 * ThemeProvider from the injection component returned by e0, then binds the layout and wires the
 * timer's tick and completion callbacks into a TimerState. Setting highestBid, overbid or the
 * theme recolours the indicators. setData sets the target time and rewinds both Lottie animations
 * to the start.
 */
package com.brasario.components.ui.animatedtimer

import E1.n0_2
import F3.g_2
import F3.x_2
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import callbacks.LottieCallback
import colors.ColorResolver
import com.airbnb.lottie.model.KeyPath
import com.google.android.material.progressindicator.CircularProgressIndicator
import databinding.TimerBinding
import di.ViewComponentImpl
import ib.f_2
import kb.b_2
import nl.brasario.auctionplatform.dynamictheme.ThemeProvider
import nl.brasario.auctionplatform.dynamictheme.model.DynamicColor
import state.TimerState
import timer.ContextAlternateColors
import timer.ContextIndicatorColors
import timer.OverbidIndicatorColors
import timer.ThemedIndicatorColors
import timer.TimerComponentInjector
import typeface.TypefaceUtils
import viewbinding.bindLayout
import views.ChildViews
import java.util.Date

class TimerComponent(context: Context, set: AttributeSet?) :
    ConstraintLayout(context, set, 0), b_2 {

    var componentManager: f_2? = null

    private val timerState = TimerState()

    var highestBid = false
        set(value) {
            field = value
            updateIndicatorColors()
        }

    var overbid = false
        set(value) {
            field = value
            updateIndicatorColors()
        }

    private var theme: String? = null

    private lateinit var binding: TimerBinding
    private var injected = false
    lateinit var themeProvider: ThemeProvider

    init {
        if (!injected) {
            injected = true
            // The object from e0 must be both a TimerComponentInjector and a ViewComponentImpl,
            // otherwise construction throws a ClassCastException. The theme branch of
            // updateIndicatorColors depends on this provider.
            themeProvider = ((e0() as TimerComponentInjector) as ViewComponentImpl)
                .singletonComponent.themeProviderProvider.get()
        }
        bindLayout<TimerBinding>(2131624035) {
            binding = it
            binding.timerState = timerState
            binding.timer.setOnTimeCompleted {
                setTimerTypeface(false)
                // On completion the remaining time is forced to 0 and the regular style is
                // restored.
                timerState.updateRemaining(0L)
            }
            binding.timer.setOnTick {
                // The boolean returned by updateRemaining chooses between the two text styles on
                // every tick.
                if (timerState.updateRemaining(it)) {
                    setTimerTypeface(true)
                } else {
                    setTimerTypeface(false)
                }
            }
            binding.lottieFirst.addAnimatorListener(n0_2(8, this))
        }
    }

    // Lazily creates the component manager that provides the injection component
    override fun e0(): Any {
        if (componentManager == null) {
            componentManager = f_2(this)
        }
        return componentManager!!.e0()
    }

    private fun setTimerTypeface(isBold: Boolean) {
        val style = if (isBold) 2132148903 else 2132148902
        TypefaceUtils.setTypeface(binding.timer, style)
    }

    fun setTheme(name: String) {
        theme = name
        updateIndicatorColors()
        theme?.let {
            val colorCallback = LottieCallback(10, this, it)
            val colorFilter = x_2.F
            // The "**" key path matches every layer, so both animations get the colour callback on
            // all their content.
            binding.lottieFirst.addValueCallback(
                KeyPath("**"),
                colorFilter,
                g_2(0, colorCallback)
            )
            binding.lottieSecond.addValueCallback(
                KeyPath("**"),
                colorFilter,
                g_2(0, colorCallback)
            )
        }

    }

    /**
     * Precedence: highestBid wins over overbid, and overbid wins over theme. For example, with
     * highestBid and overbid both true the alternate colours are used, and a set theme only
     * matters when both flags are false. In the theme branch, the indicator takes the theme's
     * DYNAMIC500 colour and the track takes a fixed colour resource.
     */
    fun updateIndicatorColors() {
        val colors = when {
            highestBid -> ContextAlternateColors(context)
            overbid -> OverbidIndicatorColors(context)
            theme == null -> ContextIndicatorColors(context)
            else -> {
                // theme is non-null here because the null case is handled by the branch above.
                val indicatorColor = theme!!.let { themeProvider.resolveColor(it, DynamicColor.DYNAMIC500) }
                val trackingColor = ColorResolver.getColor(context, 2131099953)
                ThemedIndicatorColors(indicatorColor, trackingColor)
            }
        }
        // Every child of indicators is cast to CircularProgressIndicator, so any other kind of
        // child view would throw.
        ChildViews.getChildren(binding.indicators).forEach {
            with(it as CircularProgressIndicator) {
                setIndicatorColor(colors.indicatorColor)
                setTrackColor(colors.trackColor)
            }
        }
    }

    fun setData(auctionExpireDate: Date) {
        binding.timer.setTargetTime(auctionExpireDate)
        // Progress on each animation is reset to 0 before d() is called on it.
        binding.lottieFirst.progress = 0.0f
        binding.lottieFirst.d()
        binding.lottieSecond.progress = 0.0f
        binding.lottieSecond.d()
    }

}
