package suggestions

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import auction.ui.items.DecoratedItem
import com.xwray.groupie.Item
import databinding.SearchTextBinding
import nl.brasario.auctionplatform.R

/**
 * A lot name suggested for [query], with the typed part in bold; a tap hands it to [onClick].
 */
class SuggestionItem(
    private val suggestion: String,
    private val query: String,
    private val onClick: (String) -> Unit,
) : DecoratedItem() {
    override fun getLayout() = R.layout.item_search_text

    override fun initializeViewBinding(view: View) = SearchTextBinding(view as TextView)

    override fun isSameAs(other: Item<*>) = other is SuggestionItem && other.suggestion == suggestion

    override fun hasSameContentAs(other: Item<*>) = other is SuggestionItem && other.suggestion == suggestion && other.query == query

    override fun bind(viewBinding: ViewBinding, position: Int) {
        val text = (viewBinding as SearchTextBinding).root
        val start = suggestion.indexOf(query, ignoreCase = true)
        text.text = SpannableString(suggestion).apply {
            if (start >= 0 && query.isNotEmpty()) setSpan(StyleSpan(Typeface.BOLD), start, start + query.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        text.setOnClickListener { onClick(suggestion) }
    }
}

/**
 * Says that nothing is suggested for the typed [query].
 */
class SearchQueryItem(private val query: String) : DecoratedItem() {
    override fun getLayout() = R.layout.item_search_text

    override fun initializeViewBinding(view: View) = SearchTextBinding(view as TextView)

    override fun bind(viewBinding: ViewBinding, position: Int) {
        val text = (viewBinding as SearchTextBinding).root
        text.text = text.resources.getString(R.string.search_no_suggestions, query)
        text.setOnClickListener(null)
    }
}
