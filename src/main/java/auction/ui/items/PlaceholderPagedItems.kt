/*
 * Exposes a paging differ's entries by index through d_2, with a GroupUpdateCallback holding this
 * object reporting updates, and i and j setting or clearing a single group observer.
 */
package auction.ui.items

import bb.d_2
import bb.g_2
import bb.j_2
import callbacks.GroupUpdateCallback

class PlaceholderPagedItems(
    val transform: qc.k
) : d_2 {

    val placeholder: j_2? = null
    var groupObserver: g_2? = null
    val pagingDiffer = androidx.paging.c_2(ItemDiffCallback(0), GroupUpdateCallback(13, this))

    override fun a(): Int = pagingDiffer.f.e.e()

    override fun g(item: j_2): Int = pagingDiffer.b().indexOf(item)

    override fun getItem(index: Int): j_2 {
        val differ = pagingDiffer
        return try {
            // The e flag is raised only around the read and reset in finally, even when b throws;
            // a null entry falls back to placeholder or throws.
            differ.e = true
            differ.f.b(index) as j_2?
        } finally {
            differ.e = false
        } ?: placeholder ?: throw IllegalStateException("No placeholder configured")
    }

    override fun i(groupDataObserver: g_2) {
        this.groupObserver = groupDataObserver
    }

    override fun j(groupDataObserver: g_2) {
        this.groupObserver = null
    }
}
