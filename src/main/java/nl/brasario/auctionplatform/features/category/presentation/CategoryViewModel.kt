/*
 * Holds the category screen's inputs (requested category, sort mode and a reload counter) and
 * combines them into CategoryPageParams. Each new set of params starts a fresh page load, shared
 * as a flow and also exposed as LiveData through switchMap. setCategory and setSortMode push new
 * inputs and post a NavigationEvent. No page loads until setCategory has been called at least
 * once.
 */
package nl.brasario.auctionplatform.features.category.presentation

import analytics.Analytics
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import categoryui.CategoryPageParams
import com.brasario.models.auction.category.Category
import event.NavigationEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import events.EventChannel
import nl.brasario.auctionplatform.core.BaseLoadingViewModel
import nl.brasario.auctionplatform.core.dialog.DialogController
import navigation.Navigator
import nl.brasario.auctionplatform.features.category.model.CategoryPage
import nl.brasario.auctionplatform.features.category.model.SortingMode
import nl.brasario.auctionplatform.features.category.usecase.CategoryUseCase
import nl.brasario.auctionplatform.features.favorites.FavoritesUseCase
import nl.brasario.auctionplatform.features.categories.repository.CategoryRepository
import state.Resource
import snapshot.AuctionsSnapshotUseCase
import tracking.AnalyticsTracker

internal class CategoryViewModel(
    val repository: CategoryRepository,
    val favorites: FavoritesUseCase,
    val dialogController: DialogController,
    val navigator: Navigator,
    val tracker: AnalyticsTracker,
    val analytics: Analytics,
    val categoryLoader: EventChannel,
    val categoryUseCase: CategoryUseCase,
    val auctionsSnapshotUseCase: AuctionsSnapshotUseCase,
) : BaseLoadingViewModel() {
    /**
     * replay = 1 lets late collectors, such as combine and the count label LiveData, receive the
     * last requested category.
     */
    val pageRequests = MutableSharedFlow<Category>(replay = 1)
    val countLabelState = pageRequests.asLiveData()
    val sortRequests = MutableSharedFlow<Category>(replay = 1)
    val sortRequestsState = sortRequests.asLiveData()
    val sortingMode = MutableStateFlow(SortingMode.TIME)
    val sortingModeState = sortingMode.asStateFlow()

    // Starts with a value so the combined flow can emit as soon as a category is set
    val reloadTrigger = MutableSharedFlow<Int>(replay = 1).apply {
        tryEmit(0)
    }
    /**
     * combine waits for a value from every source. Because sortingMode starts at TIME and
     * reloadTrigger at 0, the first setCategory(c) emits params (c, TIME, 0), and a later
     * setSortMode reuses c with the new mode.
     */
    val triggers = combine(reloadTrigger, pageRequests, sortingMode) { count, category, mode ->
        CategoryPageParams(category, mode, count)
    }
    val events = MutableLiveData<NavigationEvent<Unit>>()

    fun countLabelLiveData() = countLabelState.map(CountLabelMapper)

    val categoryPageFlow = triggers
        .flatMapLatest { params ->
            flow {
                // Here `this` is the flow builder's collector, so the mapper emits results
                // straight into this flow.
                categoryUseCase.getCategoryPage(params.category, params.sortingMode)
                    .collect(CategoryPageFlowMapper(this, params, this@CategoryViewModel))
            }
        }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * Each params emission switches to a new LiveData from the use case. This path is independent
     * of categoryPageFlow.
     */
    val categoryPageLiveData = triggers.asLiveData().switchMap { params ->
        categoryUseCase.getCategoryPageLiveData(params)
    }

    /**
     * Returns false, without reloading, when there is no Resource value or it carries no page or
     * parent category.
     */
    fun reloadCategoryFromPage(): Boolean {
        val category = ((categoryPageLiveData.value as? Resource<*>)?.data as CategoryPage?)?.parentCategory
        return if (category != null) {
            setCategory(category)
            true
        } else {
            false
        }
    }

    fun setCategory(category: Category) {
        pageRequests.tryEmit(category)
        events.value = NavigationEvent(Unit)
        // Recording the viewed category runs asynchronously and is cancelled if the view model is
        // cleared.
        viewModelScope.launch {
            repository.setViewedCategory(category.count, category.name)
        }
    }

    fun setSortMode(sorting: SortingMode) {
        // StateFlow ignores an equal value, so picking the current mode again triggers no reload,
        // but the event still fires.
        this.sortingMode.value = sorting
        events.value = NavigationEvent(Unit)
    }
}
