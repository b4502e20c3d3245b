/*
 * SearchBinding keeps the search field and clear button in step with a SearchQueryHolder's query
 * LiveData. Setting queryHolder moves one forever-observer from the old holder to the new one, and
 * each query change calls changed(). bind() copies the query into the field and derives the clear
 * button's visibility from the same string. FragmentSearchBinding is a plain view binding of the
 * search screen, built only by bind(), which looks up all six child views first.
 */
package databinding

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.brasario.components.R
import com.brasario.components.ui.search.ClearButtonVisibilityMapper
import com.brasario.components.ui.search.SearchComponent
import com.brasario.components.ui.search.SearchQueryHolder
import com.brasario.components.ui.toggle.ToggleComponent
import com.google.android.material.appbar.AppBarLayout

/**
 * Binding of search (the search field): the field shows the holder's query, and the clear button
 * shows while there is one.
 */
class SearchBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val searchEditText: EditText = root.requireViewById(R.id.search_edit_text)
    val clearButton: View = root.requireViewById(R.id.clear_button)
    /**
     * One instance is kept so the removeObserver below detaches exactly the observer that was
     * added.
     */
    private val onQuery = Observer<String> { changed() }

    var queryHolder: SearchQueryHolder? = null
        set(value) {
            // observeForever is not tied to a lifecycle, so the old holder must be detached by
            // hand; otherwise it keeps calling changed() and keeps this binding reachable. Setting
            // null detaches without attaching anything.
            field?.query?.removeObserver(onQuery)
            field = value
            value?.query?.observeForever(onQuery)
            changed()
        }

    override fun bind() {
        // A missing holder, a missing query or an unset value all become "", which clears the
        // field.
        val query = queryHolder?.query?.value.orEmpty()
        // Writing only on a difference leaves the cursor and text watchers alone while the field
        // already shows the query, for example when the user typed "bike" and the query is "bike".
        if (searchEditText.text.toString() != query) searchEditText.setText(query)
        clearButton.visibility = ClearButtonVisibilityMapper(query)
    }
}

/**
 * The views of fragment_search.
 */
class FragmentSearchBinding(
    private val rootView: ViewGroup,
    val appBar: AppBarLayout,
    val searchView: SearchComponent,
    val toggle: ToggleComponent,
    val button: Button,
    val pager: ViewPager2,
    val results: RecyclerView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * The root is cast to ViewGroup, so a root of any other type throws ClassCastException.
         */
        fun bind(view: View) = FragmentSearchBinding(
            view as ViewGroup,
            ViewCompat.requireViewById(view, R.id.app_bar),
            ViewCompat.requireViewById(view, R.id.search_view),
            ViewCompat.requireViewById(view, R.id.toggle),
            ViewCompat.requireViewById(view, R.id.button),
            ViewCompat.requireViewById(view, R.id.pager),
            ViewCompat.requireViewById(view, R.id.results),
        )
    }
}
