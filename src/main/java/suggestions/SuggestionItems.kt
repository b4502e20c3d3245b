/*
 * Builds two kinds of search-list rows that share one text-row layout: a suggestion row whose
 * typed part is bold and whose tap passes the suggestion on, and a row saying the query has no
 * suggestions.
 */
package suggestions

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView
import auctionitems.TextRowItem
import com.xwray.groupie.Item
import nl.brasario.auctionplatform.R

/**
 * A lot name suggested for [query], with the typed part in bold; a tap hands it to
 * [onSuggestionClick].
 */
class SuggestionItem(
    private val suggestion: String,
    private val query: String,
    private val onSuggestionClick: (String) -> Unit,
) : TextRowItem() {
    override fun getLayout() = R.layout.item_search_text

    override val onClick = { onSuggestionClick(suggestion) }

    /**
     * Identity is the suggestion alone, so a new query updates the row in place; content also
     * compares the query, because the bold part depends on it.
     */
    override fun isSameAs(other: Item<*>) = other is SuggestionItem && other.suggestion == suggestion

    override fun hasSameContentAs(other: Item<*>) = other is SuggestionItem && other.suggestion == suggestion && other.query == query

    override fun text(view: TextView): CharSequence {
        // The match ignores case. For example, suggestion "Oak Table" with query "tab" gives start
        // 4, so characters 4 to 7 are bold. A miss (-1) or an empty query leaves the text plain.
        val start = suggestion.indexOf(query, ignoreCase = true)
        return SpannableString(suggestion).apply {
            if (start >= 0 && query.isNotEmpty()) setSpan(StyleSpan(Typeface.BOLD), start, start + query.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

/**
 * Says that nothing is suggested for the typed [query].
 */
class SearchQueryItem(private val query: String) : TextRowItem() {
    override fun getLayout() = R.layout.item_search_text

    override fun text(view: TextView): CharSequence = view.resources.getString(R.string.search_no_suggestions, query)
}
