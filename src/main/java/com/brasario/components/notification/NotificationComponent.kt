/*
 * Shows a text notification with a close icon, fading it in and out. Construction inflates and
 * adds a layout, requires its two children and starts hidden as GONE. On a hidden view,
 * showNotification applies the type and text before fading in; on a visible one it fades out,
 * reapplies both, then fades back in. The close icon fades the view out and only then sets it
 * GONE.
 */
package com.brasario.components.notification

import A0.d_2

import H3.b_2

import K6.g_2

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import e1.k

import o3.c_2

import u1.U_2

import vc.G_2

import yj.h_2

class NotificationComponent
constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, DEFAULT_FLAG) {

    private val binding: c_2

    init {
        // Inflated with attachToRoot false, so the returned view is the layout's own root and has
        // to be added explicitly on the next line.
        val view = LayoutInflater.from(context).inflate(2131558486, this, false)
        addView(view)
        // Both children are required; fail with the missing view's resource name otherwise
        val close = g_2.m(view, 2131362195) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(2131362195))
            )
        val text = g_2.m(view, 2131363209) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(2131363209))
            )
        // The cast requires the inflated root to be a ConstraintLayout; any other root makes
        // construction fail with ClassCastException.
        binding = c_2(view as ConstraintLayout, close, text)
        visibility = GONE
        close.setOnClickListener { hideIfVisible() }
    }

    private fun setType(type: b_2) {
        // Background tint colour per notification type
        val color = when (type.ordinal) {
            0 -> 2131100635
            1 -> 2131100622
            2 -> 2131100669
            else -> throw d_2(0)
        }
        val bgColor = k.c(this@NotificationComponent.context, color)
        U_2.q(binding.b as ConstraintLayout, ColorStateList.valueOf(bgColor))
    }

    fun showNotification(type: b_2, text: h_2) {
        // A visible notification fades fully out before setType and the text run, so the switch
        // happens while transparent; visibility stays VISIBLE throughout.
        if (visibility == VISIBLE) {
            this
                .animate()
                .alpha(0f)
                .setStartDelay(0)
                .withEndAction {
                    setType(type)
                    (binding.c as TextView).let { textView -> G_2.Y(textView, text) }
                    this
                        .animate()
                        .alpha(1f)
                        .setStartDelay(0)
                        .withEndAction { }
                }
        } else {
            (binding.c as TextView).let { textView -> G_2.Y(textView, text) }
            setType(type)
            // Alpha is zeroed before becoming VISIBLE so the fade starts from transparent instead
            // of showing one frame at full opacity.
            this.alpha = 0f
            this.visibility = VISIBLE
            this
                .animate()
                .alpha(1f)
                .setStartDelay(0)
                .withEndAction { }
        }
    }

    private fun hideIfVisible() {
        if (visibility == VISIBLE) {
            this
                .animate()
                .alpha(0f)
                .setStartDelay(0)
                .withEndAction { visibility = GONE }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
