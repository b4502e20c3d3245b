/*
 * Edits a user's email and phone number. Both inputs are copied into contactInfo and validated
 * live, and the phone extension follows the number whenever the resolver recognises one. A phone
 * update normalises the number, asks the repository to store it and branches on the result. The
 * result can ask for verification, show an error at the field, or start a second check that may
 * navigate away because the number is in use. On success, the current contact information becomes
 * the saved baseline.
 */
package nl.brasario.auctionplatform.features.profile.sections.contactinfo.presentation

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import phone.PhoneRepository
import contactdomain.PhoneExtensionResolver
import phone.PhoneNumberFormatter
import phone.PhoneNumberValidator
import phone.PhoneUpdateResult
import phone.PhoneValidity
import contacts.ContactInfo
import phonenav.PhoneInUseDirections
import event.Event
import kotlinx.coroutines.launch
import loading.LoadingIndicator
import navigation.NavigationCommand
import navigation.Navigator
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.registration.model.PhoneExtension
import nl.brasario.auctionplatform.features.languageregion.usecase.AppRegion
import nl.brasario.auctionplatform.settings.HammerStorage
import text.UiText
import validation.EmailValidator
import phonecheck.PhoneNumberAvailability
import phonecheck.PhoneNumberChecker

class ContactInfoViewModel(
    val repository: PhoneRepository,
    val contactInfoService: PhoneRepository,
    val phoneExtensionResolver: PhoneExtensionResolver,
    val phoneValidator: PhoneNumberValidator,
    val emailValidator: EmailValidator,
    val phoneNormalizer: PhoneNumberFormatter,
    val dataStore: HammerStorage,
    val phoneNumberChecker: PhoneNumberChecker,
    val loadingIndicator: LoadingIndicator,
    val navigator: Navigator
) : BaseViewModel() {

    val contactInfo = MediatorLiveData<ContactInfo>()

    val email = MutableLiveData<String>()
    val phoneNumber = MutableLiveData<String>()

    /**
     * Both compare against the lateinit originalContactInfo, so it must be set before contactInfo
     * gets a value while these are observed.
     */
    val phoneNumberChanged = contactInfo.map { it.phoneNumber != originalContactInfo.phoneNumber }
    val emailChanged = contactInfo.map { it.email != originalContactInfo.email }

    lateinit var originalContactInfo: ContactInfo

    /**
     * This is only the starting extension. The phone number source in init replaces it whenever the
     * resolver detects an extension.
     */
    val phoneExtension =
        MediatorLiveData<PhoneExtension>().apply {
            // AppRegion.valueOf("DUTCH") always yields DUTCH, so the extension starts as
            // PhoneExtension.NL.
            value = when (AppRegion.valueOf("DUTCH")) {
                AppRegion.DUTCH -> PhoneExtension.NL
                AppRegion.BELGIAN -> PhoneExtension.BE
                AppRegion.GERMAN -> PhoneExtension.DE
            }
        }


    val emailError = MediatorLiveData<UiText<*>>().apply {
        addSource(email) {
            // Only an INVALID result shows an error; every other result clears it on each email
            // change.
            if (emailValidator.validate(it) == EmailValidator.Result.INVALID) {
                value = UiText.Resource(R.string.contactInfo_invalidEmail)
            } else {
                value = null
            }
        }
    }

    val phoneError = MediatorLiveData<UiText<*>>().apply {
        // The two sources keep the error current whichever input changes last. A number first
        // checked against the old extension is checked again when the resolver then switches the
        // extension.
        addSource(phoneNumber) { phoneNumber ->
            value = validatePhoneNumber(phoneNumber, phoneExtension.value)
        }
        addSource(phoneExtension) { extension ->
            value = validatePhoneNumber(phoneNumber.value, extension)
        }
    }

    val navigationEvent = MutableLiveData<Event<String>>()
    val verifiedEvent = MutableLiveData<Event<String>>()

    init {
        // Before the saved contact information is set, as for a guest, the ?. drops the edit.
        contactInfo.addSource(email) { phoneNumber ->
            contactInfo.value?.copy(email = phoneNumber)?.let { contactInfo.value = it }
        }

        // As with email, phone edits are dropped while contactInfo has no value.
        contactInfo.addSource(phoneNumber) { phoneNumber ->
            contactInfo.value?.copy(phoneNumber = phoneNumber)?.let { contactInfo.value = it }
        }

        phoneExtension.addSource(phoneNumber) { phoneNumber ->
            // Update extension depending on entered number
            val detectedExtension = phoneExtensionResolver.resolve(phoneNumber)

            // An unrecognised number keeps the previous extension: with NL set and a number the
            // resolver cannot place, validation keeps using NL.
            if (detectedExtension != null) {
                phoneExtension.value = detectedExtension
            }
        }
    }

    fun updatePhoneNumber(storeInServer: Boolean) {
        val phoneNumber = this.phoneNumber.value
        val phoneExtension = phoneExtension.value
        val sanitizedPhoneNumber = phoneNormalizer.format(phoneNumber, phoneExtension?.shortName)

        // Do not go to next step when number is invalid
        if (sanitizedPhoneNumber == null) {
            phoneError.value = UiText.Resource(R.string.contactInfo_phoneNrInvalid)
            return
        }

        // A number that formats but still carries a live validation error is not sent, and nothing
        // new is shown.
        if (phoneError.value == null) {
            viewModelScope.launch {
                loadingIndicator.setLoading(true)
                val result = contactInfoService.updatePhoneNumber(sanitizedPhoneNumber, storeInServer)
                when (result) {
                    is PhoneUpdateResult.VerificationRequired -> verifiedEvent.value = Event(result.value)
                    is PhoneUpdateResult.PhoneNumberInUse -> checkPhoneNumberRegistered()
                    is PhoneUpdateResult.Error -> {
                        val message = result.message
                        if (message != null) {
                            phoneError.value = UiText.Plain(message)
                        } else {
                            phoneError.value = UiText.Resource(R.string.contactInfo_phoneNrInvalid)
                        }
                    }
                    // The number is the verified one already, so it is the saved state again.
                    is PhoneUpdateResult.Success -> contactInfo.value?.let {
                        // Taking the current value as the original and re-setting it makes
                        // phoneNumberChanged and emailChanged false.
                        originalContactInfo = it
                        contactInfo.value = it
                    }
                }
                // Reached after every branch, including the suspended availability check, so the
                // indicator stays on while that check runs.
                loadingIndicator.setLoading(false)
            }
        }
    }


    /**
     * Called only after the update reported the number in use. It checks the raw entered number,
     * not the normalised one, with the current extension.
     */
    private suspend fun checkPhoneNumberRegistered() {
        val enteredNumber = phoneNumber.value
        val phoneExtension = phoneExtension.value?.shortName
        val result = phoneNumberChecker.check(enteredNumber, phoneExtension)

        when (result) {
            is PhoneNumberAvailability.Invalid -> {
                phoneError.value = UiText.Resource(R.string.contactInfo_phoneNrInvalid)
            }

            is PhoneNumberAvailability.RegisteredToOtherAccount -> {
                val phoneNumber = result.phoneNumber
                val maskedEmail = result.maskedEmail
                val tokenizedEmail = result.tokenizedEmail
                val action = PhoneInUseDirections(
                    phoneNumber = phoneNumber,
                    maskedEmail = maskedEmail,
                    tokenizedEmail = tokenizedEmail
                )

                // Passes the number and both email forms to the phone-in-use screen through the
                // navigator.
                navigator.navigate(NavigationCommand.To(action))
            }

            // NotRegistered contradicts the in-use answer from the update, so error() throws
            // IllegalStateException inside the launched coroutine.
            PhoneNumberAvailability.NotRegistered -> error(message = "This method should only be called when we know the phone number is already registered to another account")
        }
    }

    /**
     * Shared by both phoneError sources. Only INVALID maps to a message, and any other validity
     * clears the error.
     */
    private fun validatePhoneNumber(
        phoneNumber: String?,
        extension: PhoneExtension?
    ): UiText.Resource? {
        val phoneExtensionShortname = extension?.shortName
        return when (phoneValidator.validate(phoneNumber, phoneExtensionShortname)) {
            PhoneValidity.INVALID -> UiText.Resource(R.string.contactInfo_phoneNrInvalid)
            else -> null
        }
    }
}
