package watchers

import android.text.Editable
import android.text.TextWatcher
import com.brasario.components.ui.search.SearchComponent

/**
 * Hands a field's new text on: kind 4 to the query of the [SearchComponent] [target], kind 5 to the
 * function [target].
 */
class TextChangedWatcher(private val kind: Int, private val target: Any) : TextWatcher {
    constructor(kind: Int, onChanged: (String) -> Unit) : this(kind, onChanged as Any)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    @Suppress("UNCHECKED_CAST")
    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString().orEmpty()
        when (kind) {
            4 -> (target as SearchComponent).queryHolder.query.run { if (value != text) value = text }
            else -> (target as (String) -> Unit)(text)
        }
    }
}
