/*
 * Wraps one child view in a framed container with a toggle button on its lower edge, reflecting an
 * expanded state in that button and reporting it to a listener. Construction inflates the layout
 * detached, checks that the container and expand views exist, builds the binding and attaches its
 * root as this layout's direct child. The addView overloads here redirect into the container and
 * allow a single child. Changing expanded, expandable or enabled calls refreshState, which
 * recomputes button visibility, padding, background, accessibility text and rotation from those
 * three values.
 */
package com.brasario.components.ui.auction

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.core.view.isVisible
import com.brasario.components.R
import androidx.appcompat.content.res.AppCompatResources
import viewbinding.ExpandableBidLayoutBinding
import androidx.viewbinding.ViewBindings

/**
 * Container Layout with an expandable footer.
 */
class ExpandableBidLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0) {

    private val binding: ExpandableBidLayoutBinding

    init {
        // Inflated with attachToRoot false so the inflated root itself is returned and can be
        // added later through super.addView.
        val view = LayoutInflater.from(context).inflate(R.layout.expandable_bid_layout, this, false)
        // Look up the required child views, reporting the first one that is missing
        var missingId = R.id.container
        val container = ViewBindings.findChildViewById(view, R.id.container) as FrameLayout?
        var expand: ImageButton? = null
        if (container != null) {
            missingId = R.id.expand
            expand = ViewBindings.findChildViewById(view, R.id.expand) as ImageButton?
        }
        if (container == null || expand == null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = ExpandableBidLayoutBinding(view as FrameLayout, container, expand, 9)
    }

    /**
     * Setting either flag, even to its current value, runs a full refreshState.
     */
    var expanded: Boolean = false
        set(value) {
            field = value
            refreshState()
        }

    var expandable: Boolean = true
        set(value) {
            field = value
            refreshState()
        }
    /**
     * Defaults to a no-op so the click handler can call it unconditionally.
     */
    var onExpandListener: (Boolean) -> Unit = { }
    init {
        // super.addView is needed because the overridden addView would try to put the root into
        // its own container.
        super.addView(binding.root)
        binding.expand.apply {
            clipToOutline = true
            // The flag is flipped first, so the listener gets the new state.
            setOnClickListener { expanded = !expanded; onExpandListener(expanded) }
        }

        // Needed once here because property initialisers assign the fields directly without
        // running their setters.
        refreshState()
    }

    /**
     * Derives every visual from expanded, expandable and isEnabled only, so repeated calls give
     * the same result.
     */
    fun refreshState() {
        binding.expand.apply {
            isVisible = expandable
            isEnabled = this@ExpandableBidLayout.isEnabled
        }

        binding.root.apply {
            if (expandable) {
                // Adds half the button's height as bottom padding to both root and container, so a
                // 48 px tall button gives 24 px each; this relies on the button's layout params
                // holding a fixed pixel height.
                setPadding(0, 0, 0, binding.expand.layoutParams.height / 2)
                binding.container.setPadding(0, 0, 0, binding.expand.layoutParams.height / 2)

            } else {
                setPadding(0, 0, 0, 0)
                binding.container.setPadding(0, 0, 0, 0)
            }
        }

        binding.expand.apply {
            // The label names the action a tap would perform: compress when expanded, expand
            // otherwise.
            contentDescription =
                this@ExpandableBidLayout.context.getString(if (expanded) R.string.talkback_auction_compress else R.string.talkback_auction_expand)
        }

        if (expandable) {
            binding.container.background = AppCompatResources.getDrawable(
                binding.root.context,
                R.drawable.bottom_sheet_expandable_background_raised
            )
        } else {
            binding.container.background = AppCompatResources.getDrawable(
                binding.root.context,
                R.drawable.bottom_sheet_background
            )
        }
        // Turns the same icon upside down when expanded.
        binding.expand.rotation = if (expanded) 180f else 0f
    }

    /**
     * Rejects a second child, so the container never holds more than one view.
     */
    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        if (binding.container.childCount > 0) {
            throw IllegalStateException("Can only add a single child")
        }
        binding.container.addView(child, params)
    }

    /**
     * Refreshes so the button's enabled state follows this layout's.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        refreshState()
    }

    override fun addView(child: View, width: Int, height: Int) {
        if (binding.container.childCount > 0) {
            throw IllegalStateException("Can only add a single child")
        }
        binding.container.addView(child, width, height)
    }

    override fun addView(child: View) {
        if (binding.container.childCount > 0) {
            throw IllegalStateException("Can only add a single child")
        }
        binding.container.addView(child)
    }
}
