/*
 * Loads a product's reviews page by page from ReviewRepository and exposes the growing list and
 * the load state as StateFlows. Three private fields hold the page count, a last-page flag and an
 * in-flight flag, and together they turn extra loadNextPage calls into no-ops while a request runs
 * or once the end is reached. The first page, started from init, reports through errorState; later
 * pages report through paginationState, so the screen can tell a failed first load from a failed
 * extra page.
 */
package com.brasario.auctionplatfrom.features.reviews.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.brasario.compose.navigation.screens.ReviewNavigation
import com.brasario.compose.ui.state.core.LoadState
import com.brasario.compose.ui.state.core.Status
import com.brasario.datalayer.review.repository.ReviewRepository
import com.brasario.domain.review.model.CustomerReview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import reviewstate.ReviewUiState

/**
 * The reviews of the route's categories, a page of [PAGE_SIZE] at a time. A page shorter than that
 * is the last one.
 */
class ReviewsViewModel(savedStateHandle: SavedStateHandle, private val reviewRepository: ReviewRepository) : ViewModel() {
    /**
     * The product id and the category ids come from the navigation route kept in the saved state.
     */
    private val route = savedStateHandle.toRoute<ReviewNavigation>()
    private val _comments = MutableStateFlow<List<CustomerReview>>(emptyList())
    val comments: StateFlow<List<CustomerReview>> = _comments
    private val _state = MutableStateFlow(ReviewUiState())
    val state: StateFlow<ReviewUiState> = _state
    private var pages = 0
    private var lastPageLoaded = false
    private var loading = false

    init {
        loadNextPage()
    }

    fun loadNextPage() {
        // Drops repeat calls from the scrolling screen while a request is out, and every call
        // after a short page.
        if (loading || lastPageLoaded) return
        loading = true
        val first = pages == 0
        _state.value = if (first) ReviewUiState() else _state.value.copy(paginationState = LoadState(Status.Loading))
        viewModelScope.launch {
            val status = try {
                // Page numbers start at 1. After two full pages of 10, this asks for page 3; if
                // that returns 4 items, the list holds 24 and loading stops. A last page of
                // exactly 10 items costs one more request, which returns none.
                val items = reviewRepository.getReviews(route.erpProductId, pages + 1, PAGE_SIZE, route.categoryIds).items
                pages++
                lastPageLoaded = items.size < PAGE_SIZE
                _comments.value = _comments.value + items
                Status.Idle
            } catch (e: Exception) {
                // A failure leaves pages unchanged, so retry asks for the same page again; after a
                // failed first page, first is true again.
                Status.Error
            }
            loading = false
            _state.value = if (first) ReviewUiState(errorState = LoadState(status)) else _state.value.copy(paginationState = LoadState(status))
        }
    }

    fun retry() = loadNextPage()

    companion object {
        const val PAGE_SIZE = 10
    }
}
