package state

/**
 * Where a screen's data stands: [Loading], a [Failure], or loaded as a [Resource].
 */
sealed class ResourceState<out T>

object Loading : ResourceState<Nothing>()

data class Failure(val error: Throwable) : ResourceState<Nothing>()

data class Resource<out T>(val data: T) : ResourceState<T>()

/**
 * The same state with loaded data passed through [transform].
 */
fun <T, R> ResourceState<T>.mapData(transform: (T) -> R): ResourceState<R> = when (this) {
    is Resource -> Resource(transform(data))
    is Failure -> this
    Loading -> Loading
}

/**
 * What a screen shows of one step: a message, and whether it went wrong.
 */
data class UiState<out T>(val message: T, val isError: Boolean)
