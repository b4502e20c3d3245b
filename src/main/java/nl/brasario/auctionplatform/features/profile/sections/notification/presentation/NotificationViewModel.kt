package nl.brasario.auctionplatform.features.profile.sections.notification.presentation

import alarm.AlarmDependencies
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.brasario.models.user.profile.PushNotificationSubscriptions
import com.brasario.models.user.profile.api.PushSubscriptionId
import dependencies.FeatureDependencies
import app.flow.FlowWrapper
import functions.FailureCallback
import functions.OneArgFunction
import kotlinx.coroutines.launch
import mapping.FunctionAdapter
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

    val pushSubscriptions: MutableLiveData<PushNotificationSubscriptions> = MutableLiveData()
    val alarmSettings =
        FlowWrapper((alarmDependencies.alarmRepository as AlarmRepository).localSource.dao.settingsFlow, 15)
            .asLiveData()
    val notificationSettings =
        FunctionAdapter(9, (notificationDependencies.notificationRepository as NotificationRepository).settingsStore.settingsFlow)
            .asLiveData()
    val updateResult: MutableLiveData<UpdateNotificationUIModel> = MutableLiveData()
    val errorEvent: MutableLiveData<ErrorUIModel> = MutableLiveData()
    val loading: MutableLiveData<Boolean> = MutableLiveData(false /* value */)

    fun currentPushSubscriptions(): PushNotificationSubscriptions {
        // Throws if no subscriptions have been posted yet, so call only after pushSubscriptions is
        // set.
        return pushSubscriptions.value!!
    }

    fun updatePushPreference(
        id: PushSubscriptionId,
        newValue: Boolean,
        onSuccess: OneArgFunction,
        onError: FailureCallback
    ) {
        // Runs in viewModelScope: if the view model is cleared first, neither callback runs.
        viewModelScope.launch {
            val result = useCase.updatePush(id, newValue)
            // Null means the use case caught a failure; otherwise result is the value that was
            // saved.
            if (result != null) {
                onSuccess.invoke(result)
            } else {
                onError.invoke()
            }
        }
    }
}
