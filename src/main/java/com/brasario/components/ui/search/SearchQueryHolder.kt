package com.brasario.components.ui.search

import androidx.lifecycle.MutableLiveData

/**
 * The text of a search field, which the field and its binding share.
 */
class SearchQueryHolder {
    val query = MutableLiveData("")
}
