package nl.brasario.auctionplatform.features.profile.sections.address.presentation

import addressdata.AddressRepository
import addressdata.AddressService
import addressflow.AddressNavigator
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import base.BaseViewModel
import com.brasario.models.common.address.Address
import com.brasario.models.common.address.Country
import event.Event
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import loading.LoadingIndicator
import text.UiText

class AddressViewModel(
    val addressRepository: AddressRepository,
    val navigator: AddressNavigator,
    val addressService: AddressService,
    val loadingIndicator: LoadingIndicator
) : BaseViewModel() {

    /**
     * Every field source copies the current value, so editedAddress stays null and field edits are
     * dropped until a value is set from outside.
     */
    val editedAddress = MediatorLiveData<Address>()
    /**
     * Compares against originalAddress, so originalAddress must be assigned before editedAddress
     * first emits to an active observer, or the lateinit read throws.
     */
    val hasChanges = editedAddress.map { it != originalAddress }

    lateinit var originalAddress: Address

    val submitEvent = MutableLiveData(Unit)
    /**
     * Re-evaluated each time submitEvent fires. It reads hasChanges.value, which is only current
     * while hasChanges has an active observer.
     */
    val canSubmit = submitEvent.switchMap { loadingLiveData { hasChanges.value == true } }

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
     * A burst of city or house number edits yields one submitEvent, 500 ms after the last edit.
     * The emitted string is never read; only its timing matters.
     */
    val debouncedInput = inputFlow
        .debounce(500L)
        .asLiveData()

    val fieldChangedObserver = Observer<Any> {
        inputFlow.tryEmit("")
    }
    val debouncedInputObserver = Observer<String?> {
        submitEvent.value = Unit
    }

    init {
        // These forever observers have no lifecycle owner, so onCleared must remove each one.
        debouncedInput.observeForever(debouncedInputObserver)
        city.observeForever(fieldChangedObserver)
        houseNumber.observeForever(fieldChangedObserver)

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
            // A null city is ignored, so the address keeps its last city and cityError is left as
            // it is.
            if (it != null) {
                editedAddress.value = editedAddress.value?.copy(city = it)
                cityError.value = null
            }
        }

        editedAddress.addSource(country) {
            editedAddress.value = editedAddress.value?.copy(country = it)
            countryError.value = null
            // Reassigning city to itself re-emits it, which restarts the debounce and reruns the
            // city source after a country change.
            city.value = city.value
        }
    }



    override fun onCleared() {
        debouncedInput.removeObserver(debouncedInputObserver)
        city.removeObserver(fieldChangedObserver)
        houseNumber.removeObserver(fieldChangedObserver)
    }


}
