package nl.brasario.auctionplatform.groupie

import android.os.Handler
import android.os.Looper
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import auction.ui.items.ActionItem
import auction.ui.items.ProgressItem
import com.xwray.groupie.Group
import com.xwray.groupie.Item
import com.xwray.groupie.Section
import models.SearchResultItem

/**
 * Lots that load a page at a time: each loaded lot as [itemFactory] makes it, then a spinner while
 * a page loads, or "Try again" ([onRetry]) when one failed. [onLoaded] runs each time loading has
 * stopped without an error.
 */
class GroupieSection(
    private val itemFactory: (SearchResultItem) -> Group,
    private val onRetry: () -> Unit,
    private val onLoaded: () -> Unit,
) : Section() {
    private val presenter = object : PagingDataPresenter<SearchResultItem>() {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<SearchResultItem>) {
            lots.update(snapshot().items.map(itemFactory))
        }
    }
    private val lots = Section()
    private val loadState = Section()
    private val mainThread = Handler(Looper.getMainLooper())

    init {
        add(lots)
        add(loadState)
        // A read of a lot near the end starts the next page at once, while the list is still
        // laying out; the change of state is shown on the next turn of the main thread.
        presenter.addLoadStateListener { states ->
            val load = listOf(states.refresh, states.append)
            mainThread.post {
                loadState.update(
                    when {
                        load.any { it is LoadState.Error } -> listOf(ActionItem(onRetry, 1))
                        load.any { it is LoadState.Loading } -> listOf(ProgressItem())
                        else -> emptyList()
                    }
                )
                if (load.all { it is LoadState.NotLoading }) onLoaded()
            }
        }
    }

    suspend fun submitData(data: PagingData<SearchResultItem>) = presenter.collectFrom(data)

    fun retry() = presenter.retry()

    /**
     * Reading a lot tells the pager how far down the list is shown, so the next page loads near
     * its end.
     */
    override fun getItem(position: Int): Item<*> {
        if (position < presenter.size) presenter[position]
        return super.getItem(position)
    }
}
