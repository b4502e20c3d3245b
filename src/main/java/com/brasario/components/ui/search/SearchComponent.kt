/*
 * Search box view that inflates its layout and keeps the query in a holder attached to the
 * binding. The edit text gets a text watcher and an editor action listener, and both receive this
 * component. The clear button and setQuery change the query only through the holder.
 * onSearchListener is only stored here.
 */
package com.brasario.components.ui.search

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import viewbinding.ViewBindingUtils
import com.brasario.components.R
import databinding.SearchBinding
import editoractions.SearchEditorActionListener
import watchers.TextChangedWatcher

class SearchComponent(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    lateinit var binding: SearchBinding
    /**
     * Initialised before the init block runs, so init can hand it to the binding.
     */
    val queryHolder = SearchQueryHolder()
    /**
     * Exposed to Java as a plain field with no getter or setter.
     */
    @JvmField
    var onSearchListener: ((String) -> Unit)? = null

    init {
        background = ResourcesCompat.getDrawable(resources, R.drawable.search_background, context.theme)
        // The binding is assigned in this callback; reading it before the callback runs throws,
        // since it is lateinit.
        ViewBindingUtils.inflateBinding<SearchBinding>(this, R.layout.search) {
            binding = it
            it.queryHolder = queryHolder
            val clearButton = it.clearButton
            // The clear button empties the query; the text watcher and editor action listener
            // receive this component.
            clearButton.setOnClickListener { setQuery("") }
            val searchTextWatcher = TextChangedWatcher(4, this)
            it.searchEditText.addTextChangedListener(searchTextWatcher)
            val searchEditorActionListener = SearchEditorActionListener(it, this)
            it.searchEditText.setOnEditorActionListener(
                searchEditorActionListener
            )
        }
    }

    fun setOnSearchListener(listener: (String) -> Unit) {
        onSearchListener = listener
    }

    fun setQuery(query: String) {
        // Changes the query through the holder instead of writing to the edit text directly.
        queryHolder.query.value = query
    }
}
