/*
 * Sends one push-preference change to the user repository and turns the expected failures into a
 * null result. On success the caller gets back the value it asked for.
 */
package nl.brasario.auctionplatform.features.profile.sections.notification.usecase

import com.brasario.models.user.profile.api.PushSubscriptionId
import com.squareup.moshi.JsonDataException
import crash.CrashReporter
import user.UserRepository
import timber.log.Timber
import retrofit2.HttpException
import java.io.IOException

class UpdateNotificationPreferenceUseCase(
    private val repository: UserRepository,
    private val crashReporter: CrashReporter
) {

    /**
     * Any exception other than the three caught here passes on to the caller.
     */
    suspend fun updatePush(
        pushSubscriptionId: PushSubscriptionId,
        checked: Boolean
    ): Boolean? {
        try {
            repository.updatePush(pushSubscriptionId, checked)
            // Returns the requested value and not one read from the server.
            return checked
        } catch (e: HttpException) {
            Timber.e("Updating push notification preference failed with server exception")
            crashReporter.recordException(e)
            return null
        } catch (e: JsonDataException) {
            Timber.e("Updating push notification preference failed with a Json error")
            crashReporter.recordException(e)
            return null
        } catch (e: IOException) {
            Timber.e("Updating push notification preference failed with network error")
            return null
        }
    }
}
