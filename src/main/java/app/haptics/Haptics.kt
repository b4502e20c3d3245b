package app.haptics

import android.view.HapticFeedbackConstants
import android.view.View
import nl.brasario.auctionplatform.uibinding.VibrationType

/**
 * Lets the user feel a tap on this view.
 */
fun View.vibrate(type: VibrationType) {
    performHapticFeedback(if (type == VibrationType.SOFT) HapticFeedbackConstants.CLOCK_TICK else HapticFeedbackConstants.LONG_PRESS)
}
