/*
 * Handles checked changes for the two toggles of a `ToggleSection`. `listenerType` 0 drives the
 * watchlist; any other value drives notifications. Each branch tints the button, vibrates softly,
 * writes the new state to the section, and calls `notifyChanged` only when the state actually
 * differs. The section's callback is invoked on every change, even when the stored state already
 * matched.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import android.content.res.ColorStateList
import android.widget.CompoundButton
import auctionitems.ToggleSection
import haptics.performHapticFeedback
import nl.brasario.auctionplatform.dynamictheme.model.DynamicColor
import nl.brasario.auctionplatform.uibinding.VibrationType

class SectionToggleListener(
    private val section: ToggleSection,
    private val listenerType: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        with(section) {
            when (listenerType) {
                0 -> {
                    button.changeColorOnState(isChecked)
                    button.performHapticFeedback(VibrationType.SOFT)
                    // The copy is compared with the current detail so that a toggle matching the
                    // stored state causes no rebind.
                    val updated = auctionDetail.copy(watchlisted = isChecked)
                    if (auctionDetail != updated) {
                        auctionDetail = updated
                        notifyChanged()
                    }
                    watchChanged.invoke(isChecked)
                }
                else -> {
                    button.changeColorOnState(isChecked)
                    button.performHapticFeedback(VibrationType.SOFT)
                    if (notificationsOn != isChecked) {
                        notificationsOn = isChecked
                        notifyChanged()
                    }
                    notificationsChanged.invoke(isChecked)
                }
            }
        }
    }

    /**
     * Does nothing without a theme id. Checked clears the tint, and unchecked tints with the
     * theme's DYNAMIC500 colour.
     */
    private fun CompoundButton.changeColorOnState(checked: Boolean) {
        section.themeId?.let {
            val state = section.themeProvider
            backgroundTintList = if (checked) null else ColorStateList.valueOf(
                state.getColor(it, DynamicColor.DYNAMIC500)
            )
        }
    }
}
