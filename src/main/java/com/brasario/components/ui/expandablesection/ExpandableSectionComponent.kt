/*
 * Builds a collapsible section. The constructor puts a header at index 0 and sets its label from
 * the headerText attribute, so the single child declared in the layout becomes the content at
 * index 1. On first attach the content is hidden, or shown in the editor preview, and a divider is
 * added. The content's visibility is the expanded state. animateExpansion flips that state,
 * rotates the arrow and updates its content description after calling the optional pre-toggle
 * listener. Header taps only expand the section; disabling it collapses it.
 */
package com.brasario.components.ui.expandablesection

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.brasario.components.R
import timber.log.Timber

class ExpandableSectionComponent : LinearLayout {
    /**
     * Read lazily and cached. The first read must come after the declared child exists at index 1,
     * behind the header added in the constructor.
     */
    private val contentLazy: Lazy<View> = lazy {
        getChildAt(1)
    }
    private var preToggleListener: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        orientation = VERTICAL
        setupHeader(context)
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ExpandableSectionComponent, 0, 0)
        try {
            typedArray.getString(R.styleable.ExpandableSectionComponent_headerText)?.also {
                requireViewById<TextView>(R.id.header_label).text = it
            }
        } finally {
            typedArray.recycle()
        }
    }

    private fun getContent() = contentLazy.value

    /**
     * Lets the setup in onAttachedToWindow run once, so a later reattach does not fail the
     * child-count check or add a second divider.
     */
    private var attachedBefore = false

    private fun setupBottomDivider(context: Context) {
        addView(LayoutInflater.from(context).inflate(R.layout.component_expandable_section_divider, this, false))
    }

    private fun setupHeader(context: Context) {
        addView(LayoutInflater.from(context).inflate(R.layout.component_expandable_section_header, this, false), 0)

        requireViewById<ConstraintLayout>(R.id.header_layout).setOnClickListener {
            toggle(true)
        }
    }

    /**
     * Only expands the section: if it is already expanded, the call only logs, so a header tap
     * never collapses it.
     */
    fun toggle(animate: Boolean) {
        if (isExpanded()) {
            // Already expanded: nothing to do but log
            Timber.d("The section is expanded already")
        } else {
            animateExpansion(animate)
        }
    }

    fun isExpanded(): Boolean {
        return getContent().visibility == View.VISIBLE
    }

    /**
     * Reads the current state and inverts it. Content visibility changes at once, and only the
     * arrow rotation is animated, taking 300 ms when animate is true and 0 ms otherwise. The
     * pre-toggle listener runs before anything changes.
     */
    fun animateExpansion(animate: Boolean) {
        val arrow: ImageView = requireViewById(R.id.controller)

        preToggleListener?.invoke()
        arrow.animate().apply {
            setDuration(if (animate) 300L else 0L)
            when (isExpanded()) {
                true -> {
                    rotation(0F)
                    arrow.contentDescription = resources.getString(R.string.show_more)
                    getContent().visibility = View.GONE
                }
                false -> {
                    rotation(180F)
                    arrow.contentDescription = resources.getString(R.string.show_less)
                    getContent().visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Set up on the first attach only; a section attached again keeps its divider and state.
        if (attachedBefore) return
        attachedBefore = true

        // The header plus exactly one declared child makes 2. The divider is added only after this
        // check.
        if (childCount != 2) {
            throw UnsupportedOperationException("ProfileSectionLayout should be created with a single child")
        }

        // In the editor preview the content is shown so that it can be seen; at runtime the
        // section starts collapsed.
        val transitionVisibility = if (isInEditMode) View.VISIBLE else View.GONE
        getContent().visibility = transitionVisibility

        setupBottomDivider(context)
    }

    // Disabling also collapses the section and hides its arrow
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // Calling animateExpansion on an expanded section collapses it with animation before the
        // arrow is hidden.
        if (!enabled && getContent().visibility == View.VISIBLE)
            animateExpansion(true)

        requireViewById<View>(R.id.controller).visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun setOnPreToggleListener(listener: (() -> Unit)?) {
        preToggleListener = listener
    }

    fun setWarning(showWarning: Boolean) {
        // The chosen color list tints both the header label and the arrow.
        val colorStateList = when (showWarning) {
            true -> ContextCompat.getColorStateList(context, R.color.tonal_red)
            false -> ContextCompat.getColorStateList(context, R.color.main_green)
        }

        requireViewById<TextView>(R.id.header_label).setTextColor(colorStateList)
        ImageViewCompat.setImageTintList(requireViewById<ImageView>(R.id.controller), colorStateList)
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
