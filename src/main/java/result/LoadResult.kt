package result

/**
 * What a load gave: its value, or that it failed.
 */
sealed class LoadResult

class LoadSuccess(val value: Any) : LoadResult()

object LoadFailure : LoadResult()
