/*
 * Keeps the state of a forced-update screen in two private LiveData holders, both wrapped in Event
 * and both starting with no value. One holds UpdateState, the other holds navigation signals.
 */
package nl.brasario.auctionplatform.features.forcedupdate.presentation

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import config.AppConfig
import event.Event
import navigation.Navigator
import update.UpdateState
import update.VersionRepository

class ForcedUpdateViewModel(
    private val versionRepository: VersionRepository,
    private val updateChecker: AppConfig,
    private val navigator: Navigator,
) : BaseViewModel() {

    private val updateState = MutableLiveData<Event<UpdateState>>()
    private val navigationEvents = MutableLiveData<Event<Unit>>()
}
