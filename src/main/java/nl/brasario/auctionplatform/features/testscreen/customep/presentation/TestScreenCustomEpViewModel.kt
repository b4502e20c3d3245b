/*
 * Holds the custom endpoint being edited on the test screen and saves it on request. The stored
 * endpoint is read from a repository flow and copied into endpointLiveData. The setters change
 * that copy through updateEndpoint, and applySettings writes its current value back. The UI
 * observes customEPLiveData, whose switchMap exposes the edited copy rather than the stored value.
 */
package nl.brasario.auctionplatform.features.testscreen.customep.presentation

import text.DialogPlainText
import text.DialogTextResource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.brasario.models.user.testscreen.model.HammerCustomEP
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import com.brasario.datalayer.appsettings.repository.AppSettingsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import header.HeaderState
import nl.brasario.auctionplatform.core.BaseLoadingViewModel

internal class TestScreenCustomEpViewModel(
    feature: AppSettingsRepository,
    private val settingsStore: AppSettingsRepository,
) : BaseLoadingViewModel() {

    val endpointLiveData = MutableLiveData<HammerCustomEP>()
    val headerLiveData = MutableLiveData(
        HeaderState(
            title = DialogTextResource(2132083908),
            subtitle = DialogPlainText(""),
            body = DialogTextResource(2132083902)
        )
    )

    // The stored endpoint is copied into the editable endpointLiveData as it arrives
    val endpointFromStorage = feature.observe().map { it.customEP ?: HammerCustomEP() }
        .onEach { endpoint -> endpointLiveData.value = endpoint }

    /**
     * The flow runs only while this LiveData has an active observer. Each new stored value
     * overwrites endpointLiveData through onEach, replacing any unsaved edits, and switchMap then
     * exposes it again.
     */
    val customEPLiveData: LiveData<HammerCustomEP>
        get() = endpointFromStorage.asLiveData(viewModelScope.coroutineContext).switchMap { endpointLiveData }

    fun setContainerPrefix(prefix: String) {
        updateEndpoint { copy(prefix = prefix) }
    }

    fun setLabelType(labelType: HammerCustomEP.LabelType) {
        updateEndpoint { copy(labelType = labelType) }
    }

    fun setEnvironment(environment: HammerCustomEP.EnvironmentType) {
        updateEndpoint { copy(environmentType = environment) }
    }

    /**
     * Reads endpointLiveData when the coroutine runs on the IO dispatcher and passes that value to
     * saveCustomEP.
     */
    fun applySettings() {
        viewModelScope.launch(Dispatchers.IO) {
            settingsStore.saveCustomEP(endpointLiveData.value)
        }
    }

    /**
     * The transform runs with the current endpoint as its receiver, starting from a default
     * endpoint if nothing has arrived yet. An unchanged result is not posted, so observers do not
     * rebuild; for example, setting the prefix to "abc" when it is already "abc" does nothing.
     */
    fun updateEndpoint(transform: HammerCustomEP.() -> HammerCustomEP) {
        val currentEndpoint = endpointLiveData.value ?: HammerCustomEP()
        val updated = currentEndpoint.transform()
        if (updated != currentEndpoint) {
            endpointLiveData.value = updated
        }
    }
}
