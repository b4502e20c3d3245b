/*
 * Lets the user enter a new phone number with a country extension, validates it as it is typed,
 * and submits it to the phone repository. Changes to phoneNumber or selectedExtension feed
 * uiEvents through validatePhoneNumber, which also keeps isValid in step. updatePhoneNumber
 * formats the input, refuses to submit while uiEvents holds a message, then calls the repository
 * with the loading indicator on. Depending on the result it shows an error, starts the updated
 * action, emits a verification event, or checks availability and navigates to the in-use screen.
 */
package nl.brasario.auctionplatform.features.phoneverify.changephonenumber

import nl.brasario.auctionplatform.features.registration.repository.datasource.RegistrationLocalDataSource
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import event.Event
import kotlinx.coroutines.launch
import loading.LoadingIndicator
import navigation.NavigationCommand
import navigation.Navigator
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.registration.model.PhoneExtension
import phone.PhoneNumberFormatter
import phone.PhoneRepository
import phone.PhoneUpdateResult
import phone.PhoneValidity
import phone.PhoneNumberValidator
import phonecheck.PhoneNumberAvailability
import phonecheck.PhoneNumberChecker
import phonenav.PhoneInUseDirections
import phonenav.PhoneNumberUpdatedAction
import text.UiText

class ChangePhoneNumberViewModel(
    val phoneNumberRepository: PhoneRepository,
    val phoneInfoRepository: PhoneRepository,
    val phoneValidator: PhoneNumberValidator,
    val phoneFormatter: PhoneNumberFormatter,
    val loadingIndicator: LoadingIndicator,
    val registrationRepository: RegistrationLocalDataSource,
    val phoneNumberChecker: PhoneNumberChecker,
    val navigator: Navigator,
) : BaseViewModel() {

    var lastPhoneNumber: String? = null
    val phoneNumber = MediatorLiveData<String>()
    val selectedExtension = MutableLiveData(PhoneExtension.NL)
    /**
     * Holds the message currently shown, or null when the input passed its last validation.
     */
    val uiEvents = MediatorLiveData<UiText<*>>()
    val isValid = MutableLiveData(true)
    val navigationEvents = MutableLiveData<Event<String>>()

    init {
        // Each change to either input is validated against the other input's current value, and
        // the message or null becomes uiEvents' value.
        uiEvents.addSource(phoneNumber) { uiEvents.value = validatePhoneNumber(it, selectedExtension.value) }
        uiEvents.addSource(selectedExtension) { uiEvents.value = validatePhoneNumber(phoneNumber.value, it) }
    }

    /**
     * Called from the PhoneNumberInUse branch of updatePhoneNumber. It asks the checker about the
     * current input and extension, then either shows the invalid-number text or opens the in-use
     * screen with the number and the masked and tokenized emails.
     */
    private suspend fun checkPhoneNumberAvailability() {
        val phoneNumberAvailability = phoneNumberChecker.check(phoneNumber.value, selectedExtension.value?.shortName)
        when (phoneNumberAvailability) {
            is PhoneNumberAvailability.Invalid -> {
                uiEvents.value = UiText.Resource(R.string.contactInfo_phoneNrInvalid)
            }
            is PhoneNumberAvailability.RegisteredToOtherAccount -> {
                val registrationPhoneNumber = PhoneInUseDirections(
                    phoneNumberAvailability.phoneNumber,
                    phoneNumberAvailability.maskedEmail,
                    phoneNumberAvailability.tokenizedEmail,
                )
                navigator.navigate(NavigationCommand.Directions(registrationPhoneNumber))
            }
            PhoneNumberAvailability.NotRegistered -> throw IllegalStateException(
                "This method should only be called when we know the phone number is already registered to another account"
            )
        }
    }

    // Also updates isValid.
    private fun validatePhoneNumber(phone: String?, extension: PhoneExtension?): UiText.Resource? {
        // Only PhoneValidity.INVALID yields a message and every other validity maps to null, so
        // isValid is false exactly when a message is returned.
        val phoneValidation = phoneValidator.validate(phone, extension?.shortName)
        return when (phoneValidation) {
            PhoneValidity.INVALID -> UiText.Resource(R.string.changePhoneNumber_phoneNumberInvalid)
            else -> null
        }.also { isValid.value = it == null }
    }

    fun updatePhoneNumber(force: Boolean) {
        // A null from the formatter is taken as unusable input and shows the invalid message
        // without any repository call.
        val phone = phoneFormatter.format(phoneNumber.value, selectedExtension.value?.shortName)

        if (phone == null) {
            uiEvents.value = UiText.Resource(R.string.changePhoneNumber_phoneNumberInvalid)

            return
        }

        // Any message still held blocks submission, including a server error from an earlier
        // attempt, until an input change re-validates and clears it.
        if (uiEvents.value != null) return

        viewModelScope.launch {
            loadingIndicator.setLoading(true)

            val phoneNumberInfo = phoneNumberRepository.updatePhoneNumber(phone, force)

            when (phoneNumberInfo) {
                is PhoneUpdateResult.Error -> {
                    // A server-supplied message is shown as raw text; without one, the generic
                    // invalid-number resource is used.
                    if (phoneNumberInfo.message != null) {
                        uiEvents.value = UiText.Raw(phoneNumberInfo.message)
                    } else {
                        uiEvents.value = UiText.Resource(R.string.changePhoneNumber_phoneNumberInvalid)
                    }
                }
                is PhoneUpdateResult.Success -> {
                    // Launches PhoneNumberUpdatedAction as a separate coroutine in viewModelScope,
                    // while this coroutine goes straight on to switch the indicator off.
                    viewModelScope.launch(block = PhoneNumberUpdatedAction(this@ChangePhoneNumberViewModel))
                }
                is PhoneUpdateResult.VerificationRequired -> {
                    // The value from VerificationRequired reaches the screen as a one-shot Event.
                    navigationEvents.value = Event(phoneNumberInfo.value)
                }
                is PhoneUpdateResult.PhoneNumberInUse -> {
                    // Runs in this same coroutine, so the loading indicator stays on until the
                    // availability check has finished.
                    checkPhoneNumberAvailability()
                }
            }

            loadingIndicator.setLoading(false)
        }
    }
}
