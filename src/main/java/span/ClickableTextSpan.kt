package span

import android.text.style.ClickableSpan
import android.view.View

/**
 * A part of a text that does [onClick] when tapped.
 */
class ClickableTextSpan(private val onClick: () -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) = onClick()
}
