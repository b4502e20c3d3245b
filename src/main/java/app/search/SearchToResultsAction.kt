/*
 * Describes navigation from search to search results, carrying the query as the "query" argument.
 * Equality and hash depend only on query.
 */
package app.search

import android.os.Bundle
import androidx.navigation.NavDirections
import nl.brasario.auctionplatform.R

class SearchToResultsAction(val query: String): NavDirections {
    /**
     * A new Bundle is built on every access.
     */
    override val arguments: Bundle get() {
        val result = Bundle()
        result.putString("query", query)
        return result
    }

    override val actionId: Int get() {
        return R.id.action_searchToSearchResults
    }

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is SearchToResultsAction) return false
        if(query != other.query) return false
        return true
    }

    override fun hashCode(): Int {
        return query.hashCode()
    }

    override fun toString(): String {
        return "ActionSearchToSearchResults(query=$query)"
    }
}
