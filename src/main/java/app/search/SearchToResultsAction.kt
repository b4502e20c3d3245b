package app.search

import android.os.Bundle
import o2.r_2

class SearchToResultsAction(val query: String): r_2 {
    override fun a(): Bundle {
        val result = Bundle()
        // The bundle carries just the query, under the "query" key.
        result.putString("query", query)
        return result
    }

    override fun b(): Int {
        return R.id.action_searchToSearchResults
    }

    /**
     * Equality and hash depend only on query, so two actions with the same query count as the
     * same.
     */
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
