package app.searchhistory

import app.converters.InfoTypeLookup

/**
 * The store of the table `search_history`, which its insertion and update adapters belong to.
 */
class SearchHistoryStore {
    @JvmField val converters = InfoTypeLookup
}
