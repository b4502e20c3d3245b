package client

/**
 * Calls [service] and gives its answer, or the failure, as a [Result].
 */
class ApiClient<S>(private val service: S) {
    suspend fun <T> call(request: suspend S.() -> T): Result<T> =
        try {
            Result.success(service.request())
        } catch (e: Exception) {
            Result.failure(e)
        }
}
