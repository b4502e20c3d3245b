/*
 * Gets the signed-in user's customer service page. It reads the current user once, asks the
 * repository with the user's id, and maps a returned url to ServiceUrl and anything else to
 * NoServiceUrl.
 */
package nl.brasario.auctionplatform.features.customerservice.usecase

import crash.CrashReporter
import java.io.IOException
import kotlinx.coroutines.flow.first
import nl.brasario.auctionplatform.features.customerservice.repository.CustomerServiceRepository
import retrofit2.HttpException
import serviceurl.NoServiceUrl
import serviceurl.ServiceUrl
import serviceurl.ServiceUrlResult
import user.UserRepository

class CustomerServiceUseCase(
    private val userRepository: UserRepository,
    private val repository: CustomerServiceRepository,
    private val crashReporter: CrashReporter,
) {
    /**
     * Only a signed-in customer has a service page; without one, or when the back end fails, there
     * is none.
     */
    suspend fun getServiceUrl(): ServiceUrlResult {
        // first() reads only the current user, so a later sign-in needs a new call.
        val user = userRepository.getUserFlow().first() ?: return NoServiceUrl
        return try {
            // A null url in the response also gives NoServiceUrl.
            repository.getServiceUrl(user.id)?.let { ServiceUrl(it) } ?: NoServiceUrl
        } catch (e: HttpException) {
            // Only HTTP errors are reported; network I/O failures are dropped silently, and other
            // exceptions propagate.
            crashReporter.recordException(e)
            NoServiceUrl
        } catch (e: IOException) {
            NoServiceUrl
        }
    }
}
