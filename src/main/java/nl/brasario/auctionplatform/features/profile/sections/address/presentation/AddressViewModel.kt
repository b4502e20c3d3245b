/*
 * Holds an address form. Five input fields feed a copy of the address being edited, and each edit
 * clears that field's error. Saving sends the copy to the back end and routes each refused field
 * back to its error holder. canSubmit is re-checked whenever submitEvent is set, which happens 500
 * ms after the last city or house number change and after a successful save. For Dutch addresses,
 * a postal code and house number lookup fills in street and city through the same inputs.
 */
package nl.brasario.auctionplatform.features.profile.sections.address.presentation

import nl.brasario.auctionplatform.features.profile.sections.address.repository.AddressRepository
import nl.brasario.auctionplatform.features.profile.sections.address.usecase.AddressSettingsUseCase
import navigation.Navigator
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.brasario.models.common.address.Address
import com.brasario.models.common.address.Country
import event.Event
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import loading.LoadingIndicator
import nl.brasario.auctionplatform.R
import text.UiText

class AddressViewModel(
    val addressRepository: AddressRepository,
    val navigator: Navigator,
    val addressService: AddressSettingsUseCase,
    val loadingIndicator: LoadingIndicator
) : BaseViewModel() {

    val editedAddress = MediatorLiveData<Address>()
    /**
     * Compares with equals against the lateinit originalAddress, so originalAddress must be set
     * before this map runs on a value.
     */
    val hasChanges = editedAddress.map { it != originalAddress }

    lateinit var originalAddress: Address

    val submitEvent = MutableLiveData(Unit)
    /**
     * Reads hasChanges once each time submitEvent is set instead of observing it, so canSubmit
     * lags an edit until the next submitEvent.
     */
    val canSubmit = submitEvent.switchMap { launchLiveData { hasChanges.value == true } }

    val isLoading = MutableLiveData(true)

    val street = MutableLiveData<String>()
    val houseNumber = MutableLiveData<String>()
    val postalCode = MutableLiveData<String>()
    val city = MutableLiveData<String>()
    val country = MutableLiveData<Country>()

    val streetError = MutableLiveData<UiText<*>>()
    val houseNumberError = MutableLiveData<UiText<*>>()
    val postalCodeError = MutableLiveData<UiText<*>>()
    val cityError = MutableLiveData<UiText<*>>()
    val countryError = MutableLiveData<UiText<*>>()

    val toastEvent = MutableLiveData<Event<Int>>()

    val addressSavedEvent = MutableLiveData<Event<Address>>()

    val inputFlow = MutableSharedFlow<String>(replay = 1)
    /**
     * Emits only after 500 ms without a new emission: a city set at 0 ms and a house number at 300
     * ms give one emission, at 800 ms. The emitted text is never read.
     */
    val debouncedInput = inputFlow
        .debounce(500L)
        .asLiveData()

    /**
     * Registered only on city and house number, so street and postal code edits do not restart the
     * debounce; country restarts it only by re-setting city.
     */
    val fieldChangedObserver = Observer<Any> {
        inputFlow.tryEmit("")
    }
    val debouncedInputObserver = Observer<String?> {
        submitEvent.value = Unit
    }

    init {
        // observeForever needs no lifecycle owner, so onCleared must remove these same three
        // observers.
        debouncedInput.observeForever(debouncedInputObserver)
        city.observeForever(fieldChangedObserver)
        houseNumber.observeForever(fieldChangedObserver)

        // While editedAddress has no value, the ?.copy yields null and the edit is not kept.
        editedAddress.addSource(street) {
            editedAddress.value = editedAddress.value?.copy(street = it)
            streetError.value = null
        }

        editedAddress.addSource(houseNumber) {
            editedAddress.value = editedAddress.value?.copy(houseNumber = it)
            houseNumberError.value = null
        }

        editedAddress.addSource(postalCode) {
            editedAddress.value = editedAddress.value?.copy(postalCode = it)
            postalCodeError.value = null
        }

        editedAddress.addSource(city) {
            if (it != null) {
                editedAddress.value = editedAddress.value?.copy(city = it)
                cityError.value = null
            }
        }

        editedAddress.addSource(country) {
            editedAddress.value = editedAddress.value?.copy(country = it)
            countryError.value = null
            // Re-setting city to itself re-fires its observers: the source above copies it again
            // and clears cityError, and fieldChangedObserver restarts the debounce.
            city.value = city.value
        }
    }

    /**
     * The countries an address can be in; loading ends once they are there.
     */
    val countries = liveData {
        emit(addressRepository.getCountries())
        // The builder starts only once countries has an active observer, and isLoading turns false
        // only after getCountries returns.
        isLoading.value = false
    }

    private var lookedUp: Pair<String, String>? = null

    /**
     * Fills in the street and city of a Dutch postal code and house number, as the back end knows
     * them, once for each postal code and house number, so what the user typed over stays.
     */
    fun lookUpStreetAndCity() {
        val postalCode = postalCode.value?.takeIf { it.isNotBlank() } ?: return
        val houseNumber = houseNumber.value?.takeIf { it.isNotBlank() } ?: return
        // The pair is recorded before the request, so a second call while it runs sends nothing.
        // It stays recorded after a failure, so the same pair is not retried.
        if (country.value?.code != "NL" || lookedUp == postalCode to houseNumber) return
        lookedUp = postalCode to houseNumber
        viewModelScope.launch {
            val streetAndCity = addressRepository.getStreetAndCity(postalCode, houseNumber)
            if (streetAndCity == null) {
                postalCodeError.value = UiText.Resource(R.string.address_postalCodeUnknown)
                return@launch
            }
            // These go through the sources in init, which update editedAddress and clear the
            // errors; the city change also restarts the debounce.
            street.value = streetAndCity.street
            city.value = streetAndCity.city
        }
    }

    /**
     * Saves the edited address; the back end's refusal of a field shows at that field.
     */
    fun saveAddress() {
        val address = editedAddress.value ?: return
        viewModelScope.launch {
            loadingIndicator.setLoading(true)
            val refusal = addressService.updateAddress(address)
            loadingIndicator.setLoading(false)
            if (refusal == null) {
                // The saved address becomes the baseline, and re-setting editedAddress makes
                // hasChanges false before submitEvent re-checks canSubmit.
                originalAddress = address
                editedAddress.value = address
                submitEvent.value = Unit
                addressSavedEvent.value = Event(address)
                toastEvent.value = Event(R.string.address_saved)
                return@launch
            }
            val fields = mapOf("street" to streetError, "houseNumber" to houseNumberError, "postalCode" to postalCodeError, "city" to cityError, "country" to countryError)
            // Every field is set or cleared: a field the refusal does not name gets null.
            fields.forEach { (field, error) -> error.value = refusal.findError(field)?.let { UiText.Plain(it.message) } }
            // When the refusal names none of the five fields, no field shows anything, so a
            // generic toast is raised instead.
            if (fields.values.all { it.value == null }) toastEvent.value = Event(R.string.all_genericError)
        }
    }

    override fun onCleared() {
        debouncedInput.removeObserver(debouncedInputObserver)
        city.removeObserver(fieldChangedObserver)
        houseNumber.removeObserver(fieldChangedObserver)
    }


}
