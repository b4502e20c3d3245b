package callback

import androidx.activity.OnBackPressedCallback

/**
 * Takes the back press while enabled, so the screen can't be left; [disable] hands back presses
 * on again.
 */
class BackPressedCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = Unit

    fun disable() {
        isEnabled = false
    }
}
