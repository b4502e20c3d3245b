/*
 * Shows the user's push-notification preferences and saves changes to them, and also exposes alarm
 * and notification settings as LiveData built from repository flows. Each public toggle passes a
 * subscription id and a copy step to toggle, which calls updatePushPreference to save the value in
 * a coroutine. On success a copy of the current subscriptions with that one field changed is
 * posted to updateResult; on failure a generic error string id is posted to errorEvent. The
 * getters and toggles all read pushSubscriptions, so it must hold a value before any of them runs.
 */
package nl.brasario.auctionplatform.features.profile.sections.notification.presentation

import alarm.AlarmDependencies
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.brasario.models.user.profile.PushNotificationSubscriptions
import com.brasario.models.user.profile.api.PushSubscriptionId
import common.FeatureDependencies
import event.Event
import functions.FailureCallback
import functions.OneArgFunction
import kotlinx.coroutines.launch
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.core.BaseLoadingViewModel
import nl.brasario.auctionplatform.features.alarm.repository.AlarmRepository
import nl.brasario.auctionplatform.features.notification.repository.NotificationRepository
import nl.brasario.auctionplatform.features.profile.sections.notification.usecase.UpdateNotificationPreferenceUseCase

class NotificationViewModel(
    private val featureDependencies: FeatureDependencies,
    private val useCase: UpdateNotificationPreferenceUseCase,
    private val alarmDependencies: AlarmDependencies,
    private val notificationDependencies: FeatureDependencies
) : BaseLoadingViewModel() {

    /**
     * Starts with no value, and is the only source for currentPushSubscriptions and every getter
     * below.
     */
    val pushSubscriptions: MutableLiveData<PushNotificationSubscriptions> = MutableLiveData()
    /**
     * The cast throws ClassCastException if alarmRepository is not an AlarmRepository.
     */
    val alarmSettings =
        (alarmDependencies.alarmRepository as AlarmRepository).localSource.dao.settingsFlow
            .asLiveData()
    /**
     * The payload must be a NotificationRepository, or this cast throws when the ViewModel is
     * built.
     */
    val notificationSettings =
        (notificationDependencies.payload as NotificationRepository).settingsStore.settingsFlow
            .asLiveData()
    val updateResult: MutableLiveData<UpdateNotificationUIModel> = MutableLiveData()
    val errorEvent: MutableLiveData<ErrorUIModel> = MutableLiveData()
    /**
     * Starts at false, so the screen is not shown as loading until something sets it.
     */
    val loading: MutableLiveData<Boolean> = MutableLiveData(false /* value */)

    /**
     * Throws NullPointerException if pushSubscriptions has never been given a value.
     */
    fun currentPushSubscriptions(): PushNotificationSubscriptions {
        return pushSubscriptions.value!!
    }

    fun updatePushPreference(
        id: PushSubscriptionId,
        newValue: Boolean,
        onSuccess: OneArgFunction,
        onError: FailureCallback
    ) {
        // viewModelScope runs on the main dispatcher, so callbacks may set LiveData values
        // directly; the job is cancelled when the ViewModel is cleared, and then neither callback
        // runs.
        viewModelScope.launch {
            val result = useCase.updatePush(id, newValue)
            // A null result means the use case caught a failure; otherwise it is the saved value,
            // equal to newValue.
            if (result != null) {
                onSuccess.invoke(result)
            } else {
                onError.invoke()
            }
        }
    }

    /**
     * Whether the device lets the app show notifications.
     */
    val notifications = Notifications(featureDependencies.payload as NotificationManagerCompat)

    /**
     * Each getter reads the latest value on every access rather than keeping a copy.
     */
    val all get() = currentPushSubscriptions().all
    val yourAuctions get() = currentPushSubscriptions().yourAuctions
    val biddingReminder get() = currentPushSubscriptions().biddingReminder
    val watchListOpeningSoon get() = currentPushSubscriptions().watchListOpeningSoon
    val watchListUpdates get() = currentPushSubscriptions().watchListUpdates
    val pickUpStatus get() = currentPushSubscriptions().pickUpStatus
    val newsAndOffers get() = currentPushSubscriptions().newsAndOffers

    /**
     * For example, toggleAll(true) saves ALL as true, and on success posts a copy with all = true
     * and every other field unchanged.
     */
    fun toggleAll(enabled: Boolean) = toggle(PushSubscriptionId.ALL, enabled) { copy(all = it) }
    fun toggleYourAuctions(enabled: Boolean) = toggle(PushSubscriptionId.YOUR_AUCTIONS, enabled) { copy(yourAuctions = it) }
    fun toggleBiddingReminder(enabled: Boolean) = toggle(PushSubscriptionId.BIDDING_REMINDER, enabled) { copy(biddingReminder = it) }
    fun toggleWatchListOpeningSoon(enabled: Boolean) =
        toggle(PushSubscriptionId.WATCH_LIST_OPENING_SOON, enabled) { copy(watchListOpeningSoon = it) }
    fun toggleWatchListUpdates(enabled: Boolean) = toggle(PushSubscriptionId.WATCH_LIST_UPDATES, enabled) { copy(watchListUpdates = it) }
    fun togglePickUpStatus(enabled: Boolean) = toggle(PushSubscriptionId.PICK_UP_STATUS, enabled) { copy(pickUpStatus = it) }
    fun toggleNewsAndOffers(enabled: Boolean) = toggle(PushSubscriptionId.NEWS_AND_OFFERS, enabled) { copy(newsAndOffers = it) }

    /**
     * Saves the subscription [id] as [enabled]; the subscriptions then hold the saved value, or the
     * screen says it failed.
     */
    private fun toggle(id: PushSubscriptionId, enabled: Boolean, change: PushNotificationSubscriptions.(Boolean) -> PushNotificationSubscriptions) =
        updatePushPreference(
            id,
            enabled,
            { saved -> updateResult.value = Event(currentPushSubscriptions().change(saved)) },
            { errorEvent.value = Event(R.string.all_genericError) },
        )
}

class Notifications(val notificationManager: NotificationManagerCompat)

/**
 * Wrapping the subscriptions in Event lets observers tell one update result apart from the next.
 */
typealias UpdateNotificationUIModel = Event<PushNotificationSubscriptions>

/**
 * Carries a string resource id, such as R.string.all_genericError, for the screen to show.
 */
typealias ErrorUIModel = Event<Int>
