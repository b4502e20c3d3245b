/*
 * Immutable bundle of margins, paddings and an optional background with optional tint, compared
 * and copied by value.
 */
package auction.ui.items

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

data class InitialViewSettings(
    val marginStart: Int,
    val marginEnd: Int,
    val marginTop: Int,
    val marginBottom: Int,
    val paddingStart: Int,
    val paddingEnd: Int,
    val paddingBottom: Int,
    val paddingTop: Int,
    val background: Drawable?,
    val backgroundTint: ColorStateList? = null,
)
