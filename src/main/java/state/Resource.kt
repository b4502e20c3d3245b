package state

/**
 * Where a screen's data stands: [Loading], a [Failure], or loaded as a [Resource].
 */
sealed class ResourceState<out T>

object Loading : ResourceState<Nothing>()

data class Failure(val error: Throwable) : ResourceState<Nothing>()

data class Resource<out T>(val data: T) : ResourceState<T>()
