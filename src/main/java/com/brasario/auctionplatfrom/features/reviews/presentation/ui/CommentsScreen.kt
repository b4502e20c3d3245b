/*
 * Shows a product's customer reviews in a staggered grid under a top bar, and pages through them
 * by watching the grid's scroll position. The review list and the screen state both come from
 * ReviewsViewModel's flows. The grid reports when its last item is on screen, and an effect turns
 * that into loadNextPage, whose own guards drop calls during a load or after the last page. A tap
 * on a review's still goes out through onClickImage with that review's image URLs and videos.
 */
package com.brasario.auctionplatfrom.features.reviews.presentation.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brasario.auctionplatfrom.features.reviews.presentation.viewmodel.ReviewsViewModel
import com.brasario.compose.ui.hammerViewModel
import com.brasario.models.common.Video
import nl.brasario.auctionplatform.R

/**
 * All reviews of the lot's categories in a staggered grid, a page at a time: the next page loads
 * when the last review shows. A tap on a review's image gives [onClickImage] its index with the
 * review's images and videos.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommentsScreen(
    onClickImage: (Int, List<String>, List<Video>) -> Unit,
    onClickBack: () -> Unit,
    viewModel: ReviewsViewModel?,
) {
    // A view model passed in is used as it is; with null, hammerViewModel supplies one kept by the
    // current back-stack entry.
    val model = viewModel ?: hammerViewModel()
    val state by model.state.collectAsState()
    val comments by model.comments.collectAsState()
    val gridState = rememberLazyStaggeredGridState()
    // derivedStateOf reads the layout info on every scroll but makes this composable recompose
    // only when the true/false answer flips. With 12 items it turns true once the item at index 11
    // is laid out; with no items, lastOrNull is null and it stays false.
    val lastShown by remember {
        derivedStateOf { gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index == gridState.layoutInfo.totalItemsCount - 1 }
    }
    // Keyed on the list size as well, so the effect runs again after a short page is appended
    // while the end is still on screen. The isNotEmpty check leaves the first page to the view
    // model's init.
    LaunchedEffect(lastShown, comments.size) {
        if (lastShown && comments.isNotEmpty()) model.loadNextPage()
    }

    // Adaptive(300.dp) fits as many columns of at least 300 dp as the width allows, so a 700 dp
    // screen gets two. Errors are retried through the view model's retry.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.reviews_title)) },
                navigationIcon = {
                    IconButton(onClick = onClickBack) { Icon(Icons.Filled.ArrowBack, stringResource(R.string.back)) }
                },
            )
        },
    ) { padding ->
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Adaptive(300.dp),
            modifier = Modifier.padding(padding),
            state = gridState,
            content = CommentsGridContent(state, comments, model::retry) { position, review ->
                onClickImage(position, review.images.map { it.url }, review.videos)
            },
        )
    }
}

/**
 * A centred spinner with 24 dp of padding across the full width.
 */
@Composable
internal fun LoadingContent() {
    Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

/**
 * The same centred spinner with tighter 8 dp padding.
 */
@Composable
internal fun ProcessingIndicator() {
    Box(Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

/**
 * The no-reviews text, padded across the full width.
 */
@Composable
internal fun EmptyContent() {
    Text(stringResource(R.string.reviews_empty), Modifier.fillMaxWidth().padding(24.dp))
}
