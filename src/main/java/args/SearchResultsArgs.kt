package args

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the search results: what was searched.
 */
data class SearchResultsArgs(val query: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = SearchResultsArgs(bundle.getString("query").orEmpty())
    }
}
