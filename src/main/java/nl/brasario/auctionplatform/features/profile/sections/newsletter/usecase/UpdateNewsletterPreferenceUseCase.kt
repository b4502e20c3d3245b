/*
 * Sends a newsletter subscription change to the user repository and returns the requested value on
 * success, or null on an HTTP, JSON or IO failure; HTTP and JSON failures also go to the crash
 * reporter, while IO failures are only logged.
 */
package nl.brasario.auctionplatform.features.profile.sections.newsletter.usecase

import com.brasario.models.user.profile.api.MailSubscriptionId
import com.squareup.moshi.JsonDataException
import java.io.IOException
import logging.log
import crash.CrashReporter
import user.UserRepository
import retrofit2.HttpException

class UpdateNewsletterPreferenceUseCase(
    private val repository: UserRepository,
    private val crashReporter: CrashReporter,
) {

    suspend fun update(id: MailSubscriptionId, subscribed: Boolean) = try {
        repository.updateNewsletterPreference(id = id, subscribed = subscribed)
        subscribed
    } catch (e: HttpException) {
        log.w()
        crashReporter.report(e)
        null
    } catch (e: JsonDataException) {
        log.w()
        crashReporter.report(e)
        null
    } catch (e: IOException) {
        log.w()
        null
    }
}
