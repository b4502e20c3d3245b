package reviewstate

import com.brasario.compose.ui.state.core.LoadState
import com.brasario.compose.ui.state.core.Status

/**
 * The reviews screen's loads: [errorState] of the first page, [paginationState] of each next one.
 */
data class ReviewUiState(
    val errorState: LoadState = LoadState(Status.Loading),
    val paginationState: LoadState = LoadState(),
)
