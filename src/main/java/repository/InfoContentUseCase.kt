/*
 * Loads the info content once per call, giving null in place of an HTTP error response or a
 * network failure.
 */
package repository

import java.io.IOException
import retrofit2.HttpException
import retrofit2.http.GET

/**
 * The info pages' content, from the back end.
 */
class InfoContentUseCase(private val service: InfoContentApiService) {
    /**
     * Exceptions other than these two reach the caller.
     */
    suspend fun fetch(): DynamicContent? = try {
        service.getInfoContent()
    } catch (e: HttpException) {
        null
    } catch (e: IOException) {
        null
    }
}

interface InfoContentApiService {
    @GET("api/v1/content/info")
    suspend fun getInfoContent(): DynamicContent
}

data class DynamicContent(val url: String, val title: String)
