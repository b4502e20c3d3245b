/*
 * Keeps analytics user properties in step with four sources: the user, consent settings,
 * notification settings and the Firebase installation id. Each source drops repeated values, the
 * four are combined into an AnalyticsCollector, and each combined value is written to analytics
 * inside one sequential collect. observeAndSetValues initializes Firebase first and then suspends
 * for as long as the combined flow keeps emitting.
 */
package nl.brasario.auctionplatform.features.splashscreen.usecase

import analytics.Analytics
import com.brasario.datalayer.user.repository.DefaultUserRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import nl.brasario.auctionplatform.analytics.firebase.FirebaseManager
import nl.brasario.auctionplatform.consent.repository.ConsentRepository
import nl.brasario.auctionplatform.features.notification.repository.NotificationRepository
import properties.AnalyticsCollector
import user.UserRepository

class AnalyticsPropertyObserverUseCase(
    private val userRepository: UserRepository,
    private val consentRepository: ConsentRepository,
    private val notificationRepository: NotificationRepository,
    private val analytics: Analytics,
    private val hammerEndpoint: String,
    private val flavorEndpoint: String,
    private val firebaseManager: FirebaseManager
) {
    /**
     * SimpleDateFormat isn't thread-safe. Here it is used only inside the one sequential collect
     * below. The time is written in UTC, as its "Z" says.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        .apply { timeZone = TimeZone.getTimeZone("UTC") }

    // Keeps the analytics user properties in sync with user, consent, notification and Firebase state.
    suspend fun observeAndSetValues() {
        firebaseManager.initialize()
        // combine emits nothing until all four flows have emitted once, then emits again whenever
        // any one changes, pairing it with the latest values of the others.
        val combinedFlow =
            combine(
                (userRepository as DefaultUserRepository).observeUser().distinctUntilChanged(),
                consentRepository.observeConsentSettings().distinctUntilChanged(),
                notificationRepository.store.notificationSettings.distinctUntilChanged(),
                firebaseManager.installationId.distinctUntilChanged()
            ) { user, settings, notificationSettings, s ->
                AnalyticsCollector(user, settings, notificationSettings, s)
            }
        // Collecting does not return while the sources stay active, so the caller's coroutine
        // stays busy here.
        combinedFlow.collect {
            with(analytics) {
                // A null user leads to unidentify.
                it.user?.let { user ->
                    identify(user)
                } ?: unidentify()
                // Null, zero or negative timestamps set nothing, so the property keeps its last
                // value; a positive value of 1000 ms is written as 1970-01-01T00:00:01.000Z.
                it.consentSettings.acceptedConsent?.takeIf { it > 0L }
                    ?.let { t ->
                        val consentAccepted = dateFormat.format(Date(t))
                        setProperty(UserProperty.CONSENT_ACCEPTED, consentAccepted)
                    }
                // A null or empty settings id is skipped.
                it.consentSettings.id?.takeIf { it.isNotEmpty() }?.let { settingsId ->
                    setProperty(UserProperty.CONSENT_SETTING_ID, settingsId)
                }
                // Only DENIED maps to FALSE; any other consent value gives TRUE.
                val vavabid =
                    if (it.consentSettings.vavabid ==
                        FirebaseConsentSettingType.DENIED
                    ) {
                        UserProperty.Values.FALSE
                    } else {
                        UserProperty.Values.TRUE
                    }
                setProperty(UserProperty.VAVABID, vavabid)
                with(it.notificationSettings) {
                    // All three switches on gives ALL, at least one on gives SOME, none gives OFF;
                    // for example, device on with the other two off gives SOME.
                    val notificationsBuild =
                        if (deviceNotification && handshakeNotification && watchlistNotification) {
                            UserProperty.Values.BUILD_NOTIFICATIONS_ALL
                        } else if (deviceNotification || handshakeNotification || watchlistNotification) {
                            UserProperty.Values.BUILD_NOTIFICATIONS_SOME
                        } else {
                            UserProperty.Values.BUILD_NOTIFICATIONS_OFF
                        }
                    setProperty(UserProperty.BUILD_NOTIFICATIONS, notificationsBuild)
                }
                // An empty installation id is not written, leaving the earlier property in place.
                if (it.firebaseId.isNotEmpty()) {
                    setProperty(UserProperty.FIREBASE_INSTALLATION_ID, it.firebaseId)
                }
                // Both endpoints are fixed for this instance but are rewritten on every emission.
                setProperty(UserProperty.HAMMER_URL, hammerEndpoint)
                setProperty(UserProperty.FLAVOR_ENDPOINT, flavorEndpoint)
            }
        }
    }
}
