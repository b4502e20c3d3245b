package viewstyle

import android.content.res.ColorStateList
import android.view.View

/**
 * Gives a view the colour of a theme.
 */
object Highlighter {
    fun highlight(view: View, color: () -> Int) {
        view.backgroundTintList = ColorStateList.valueOf(color())
    }
}
