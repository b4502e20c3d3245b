package navigation

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

object ImageNavigator {
    /**
     * Tells the screen below the carousel of [fragment] that the image at [position] is shown, as
     * the result it reads under "result".
     */
    fun openImageCarousel(fragment: Fragment, position: Int) {
        fragment.findNavController().previousBackStackEntry?.savedStateHandle?.set("result", position)
    }
}
