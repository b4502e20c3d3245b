package extensions

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.GroupAdapter

/**
 * Lays the list out in [columns] columns; each item of its adapter says how many it spans.
 */
fun RecyclerView.span(columns: Int) {
    val adapter = adapter as GroupAdapter<*>
    adapter.spanCount = columns
    layoutManager = GridLayoutManager(context, columns).apply { spanSizeLookup = adapter.spanSizeLookup }
}
