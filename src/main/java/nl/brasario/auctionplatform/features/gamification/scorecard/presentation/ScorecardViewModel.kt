/*
 * Loads a user's scorecard and reloads it each time the socket reports achievements gained. At
 * construction, a one-shot scorecard load is written back into the scorecard source and exposed as
 * LiveData. Separately, the user and feature settings pick an achievement stream, which is
 * observed forever and calls getScorecard on every emission. getScorecard publishes Loading, then
 * Success or Error, into scorecardState, and onCleared detaches the forever observer.
 */
package nl.brasario.auctionplatform.features.gamification.scorecard.presentation

import android.text.format.DateUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import base.Resource
import event.Event
import featuresettings.GetFeatureSettingsUseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import navigation.Destination
import scorecard.AchievementSource
import scorecard.ScorecardRepository
import scorecard.ScorecardSource
import scorecardmodel.ScorecardData
import socket.SocketSource
import user.UserRepository

class ScorecardViewModel(
    private val scorecardRepository: ScorecardRepository,
    private val userRepository: UserRepository,
    private val achievementSource: AchievementSource,
    socketSource: SocketSource,
    getFeatureSettingsUseCase: GetFeatureSettingsUseCase,
    scorecardSource: ScorecardSource
) : BaseViewModel() {

    val scorecardState: MutableLiveData<Resource<ScorecardData>> = MutableLiveData()
    val refreshEvents: MutableLiveData<Event<Pair<Boolean, Destination<*>>>> = MutableLiveData()
    val scorecardLiveData: LiveData<ScorecardRepository.Result>
    private val refreshLiveData: LiveData<Unit>
    private val observer = Observer<Unit> {
        getScorecard()
    }

    init {
        val initialLoadFlow = flow { emit(scorecardSource.loadScorecard()) }
        val scorecardFlow = initialLoadFlow.onEach { scorecardSource.updateScorecard(it) }
        // asLiveData collects only while observed, so this load runs once scorecardLiveData gains
        // an active observer.
        scorecardLiveData = scorecardFlow.asLiveData()

        val userFlow = userRepository.observeUser()
        val featureFlow = flow { emit(getFeatureSettingsUseCase(true)) }
        // combine waits for both a user and the single settings value. The Boolean is true when
        // the feature is not disabled, and flatMapLatest cancels the old achievement stream when
        // either input changes.
        val socketFlow = userFlow.combine(featureFlow) { user, featureState ->
            user to !featureState.disabled
        }.flatMapLatest { pair -> socketSource.achievementsGained(pair.first, pair.second) }
        // Mapping to Unit drops the payload, because only the arrival of an event matters.
        refreshLiveData = socketFlow
            .map { }
            .onStart {
                // wait a second before subscribing to achievement events
                delay(DateUtils.SECOND_IN_MILLIS)
            }.asLiveData()
        // observeForever makes the flow collect immediately, independent of any lifecycle.
        refreshLiveData.observeForever(observer)
    }

    override fun onCleared() {
        // Without this removal the socket flow would keep running and calling getScorecard after
        // the view model is cleared.
        refreshLiveData.removeObserver(observer)
    }

    fun getScorecard() {
        viewModelScope.launch {
            // first() suspends until the user stream emits, then uses that single value.
            val currentUser = userRepository.observeUser().first()
            if (currentUser == null) {
                // With no user, Loading is never published, so observers see only the Error.
                IllegalAccessException("User was null").also {
                    scorecardState.value = Resource.Error(it)
                    errorReporter().report(it)
                }
                return@launch
            }

            scorecardState.setValue(Resource.Loading)
            when (val result = scorecardRepository.fetchScorecard()) {
                is ScorecardRepository.Result.Success -> scorecardState.setValue(
                    Resource.Success(
                        ScorecardData(currentUser, result.scorecard)
                    )
                )
                is ScorecardRepository.Result.Error -> scorecardState.setValue(Resource.Error(result.e))
            }
        }
    }
}
