/*
 * Maps a search query to clear-button visibility: gone when empty, otherwise visible.
 */
package com.brasario.components.ui.search

import android.view.View

object ClearButtonVisibilityMapper : (String) -> Int {

    override operator fun invoke(query: String): Int {
        return if (query == "") View.GONE else View.VISIBLE
    }
}
