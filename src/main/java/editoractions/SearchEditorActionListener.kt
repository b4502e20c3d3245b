package editoractions

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.brasario.components.ui.search.SearchComponent
import databinding.SearchBinding

/**
 * The keyboard's search key (or enter) on a search field hands the typed text to the component's
 * search listener.
 */
class SearchEditorActionListener(private val binding: SearchBinding, private val component: SearchComponent) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEARCH && event?.keyCode != KeyEvent.KEYCODE_ENTER) return false
        component.onSearchListener?.invoke(binding.searchEditText.text.toString())
        return true
    }
}
