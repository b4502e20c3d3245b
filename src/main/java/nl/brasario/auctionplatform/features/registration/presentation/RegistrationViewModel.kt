/*
 * Drives the registration screen. The stored form from the local data store fills the name,
 * last-name, phone and newsletter LiveData. Each text field maps to an error text that is null
 * when its input passes, and isAllInputValidLiveData combines those errors through isFormValid.
 * Edits go back to the store through triggerSaveRegistrationJob. Submitting runs
 * registerWithPhoneCheck, then the phone-owner lookup, then register, which parses the phone, gets
 * a reCAPTCHA token and calls the register use case; registerSkipPhoneCheck finishes with the
 * password and newsletter choice kept by the first call.
 */
package nl.brasario.auctionplatform.features.registration.presentation

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.core.os.bundleOf
import app.dialogs.ButtonData
import app.dialogs.HammerDialogData
import app.user.RegisterFailure
import app.user.RegisterResult
import app.user.RegisterSuccess
import com.brasario.featureswitch.usecase.GetFeatureSettingsUseCase
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import event.Event
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import loading.LoadingIndicator
import logging.Log2
import navdata.NavigateBack
import navdata.NavigateToDestination
import navigation.Navigator
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.core.BaseLoadingViewModel
import nl.brasario.auctionplatform.core.dialog.DialogController
import nl.brasario.auctionplatform.features.account.usecase.AccountUseCase
import nl.brasario.auctionplatform.features.languageregion.usecase.AppRegion
import nl.brasario.auctionplatform.features.registration.model.PhoneExtension
import nl.brasario.auctionplatform.features.registration.model.RegistrationForm
import nl.brasario.auctionplatform.features.registration.repository.datasource.RegistrationLocalDataSource
import nl.brasario.auctionplatform.features.user.usecase.RegisterUserUseCase
import nl.brasario.auctionplatform.settings.HammerStorage
import text.DialogPlainText
import text.DialogText
import text.DialogTextResource
import tracking.AnalyticsTracker
import verification.CaptchaVerifier
import verification.VerificationSuccess

internal class RegistrationViewModel(
    private val captchaVerifier: CaptchaVerifier,
    private val registerUserUseCase: RegisterUserUseCase,
    private val phoneNumberUtil: PhoneNumberUtil,
    private val loadingIndicator: LoadingIndicator,
    private val dialogController: DialogController,
    private val registrationRepository: RegistrationLocalDataSource,
    private val accountUseCase: AccountUseCase,
    settingsProvider: HammerStorage,
    private val navigator: Navigator,
    private val getFeatureSettingsUseCase: GetFeatureSettingsUseCase,
    val analytics: AnalyticsTracker,
) : BaseLoadingViewModel() {

    val nameTextLiveData = MediatorLiveData<String?>()
    /**
     * A blank or missing name gives the error text; the mapped value is computed only while
     * something observes it, such as isAllInputValidLiveData.
     */
    val nameErrorLiveData = nameTextLiveData.map { name ->
        if (name.isNullOrBlank()) DialogTextResource(R.string.registration_view_error_name) else null
    }
    val lastNameTextLiveData = MediatorLiveData<String?>()
    val lastNameErrorLiveData = lastNameTextLiveData.map { lastName ->
        if (lastName.isNullOrBlank()) DialogTextResource(R.string.registration_view_error_last_name) else null
    }
    val phoneTextLiveData = MediatorLiveData<String?>()
    /**
     * Parses with the selected extension's region as default, so under NL a national number such
     * as 0612345678 is read as Dutch. Text that fails to parse counts as invalid, like a parsed
     * number that isValidNumber rejects. Only a change of the phone text reruns this, not a change
     * of phoneExtension.
     */
    val phoneErrorLiveData = phoneTextLiveData.map { phone ->
        val isValid = try {
            phoneNumberUtil.isValidNumber(phoneNumberUtil.parse(phone, phoneExtension.value?.shortName))
        } catch (exception: NumberParseException) {
            false
        }
        if (isValid) null else DialogTextResource(R.string.registration_view_error_phone)
    }
    /**
     * Recomputed only when one of the three error LiveData emits, so setting isSubmitted alone
     * does not update it until a field changes.
     */
    val isAllInputValidLiveData = MediatorLiveData<Boolean>()
    val newsletterLiveData = MediatorLiveData<Boolean>()
    /**
     * Kept by registerWithPhoneCheck so that registerSkipPhoneCheck can finish the same
     * submission; both stay null until then.
     */
    var newsletter: Boolean? = null
    var password: String? = null
    val errorTitle: MutableLiveData<DialogText> = MutableLiveData(DialogTextResource(R.string.dialog_calendar_international_title))
    val errorMessage: MutableLiveData<DialogText> = MutableLiveData(DialogTextResource(R.string.calendar_international_not_allowed_body))
    private var loadingJob: Job? = null

    var isSubmitted: Boolean = false

    /**
     * Must be set before triggerSaveRegistrationJob or register reads it, or the access throws.
     */
    lateinit var mailAddress: String

    /**
     * valueOf("DUTCH") yields AppRegion.DUTCH, so the start value is PhoneExtension.NL until
     * loadPhoneExtensionFromDataStore finds a stored choice.
     */
    val phoneExtension = MutableLiveData(
        when (AppRegion.valueOf("DUTCH")) {
            AppRegion.DUTCH -> PhoneExtension.NL
            AppRegion.BELGIAN -> PhoneExtension.BE
            AppRegion.GERMAN -> PhoneExtension.DE
        }
    )

    init {
        // Stored registration form, read straight from the local data store
        val formLiveData = registrationRepository.dataStore.data.asLiveData()

        // asLiveData collects the store only while a mediator is observed. Each stored form it
        // emits overwrites the field values, including a form just written by
        // triggerSaveRegistrationJob.
        nameTextLiveData.addSource(formLiveData) { nameTextLiveData.value = it.name }
        lastNameTextLiveData.addSource(formLiveData) { lastNameTextLiveData.value = it.lastName }

        phoneTextLiveData.addSource(formLiveData) { phoneTextLiveData.value = it.phoneNumber }

        // All three error sources feed one check, so any field change reevaluates the whole form.
        isAllInputValidLiveData.addSource(
            nameErrorLiveData
        ) { isAllInputValidLiveData.value = isFormValid() }
        isAllInputValidLiveData.addSource(
            lastNameErrorLiveData
        ) { isAllInputValidLiveData.value = isFormValid() }
        isAllInputValidLiveData.addSource(
            phoneErrorLiveData
        ) { isAllInputValidLiveData.value = isFormValid() }

        newsletterLiveData.addSource(formLiveData) { newsletterLiveData.value = it.newsletter }
    }

    private suspend fun register(password: String, newsletter: Boolean) {
        // The phone is parsed before the captcha, so a bad number ends the flow with its own
        // dialog and no reCAPTCHA request.
        val phoneE164: String = try {
            phoneE164()
        } catch (exception: NumberParseException) {
            crashReporter.recordException(exception)
            Log2.log("Was not able to parse phone ${phoneTextLiveData.value}")
            showErrorDialog(
                DialogTextResource(R.string.registration_view_error_dialog_body_phone_number_error)
            )
            return
        }

        // Any result other than VerificationSuccess skips registration and shows the generic
        // message through showErrorDialog(null).
        val verificationResult = captchaVerifier.verifyWithRecaptcha()

        if (verificationResult is VerificationSuccess) {
            // The loading indicator goes on only after the captcha passes and goes off in both
            // result branches.
            loadingIndicator.setLoading(true)

            when (
                val registrationResult: RegisterResult = registerUserUseCase(
                    email = mailAddress,
                    password = password,
                    name = nameTextLiveData.value.orEmpty(),
                    lastName = lastNameTextLiveData.value.orEmpty(),
                    mobilePhone = phoneE164,
                    newsletter = newsletter,
                    recaptchaToken = verificationResult.token,
                )
            ) {
                is RegisterSuccess -> {
                    // Feature settings are fetched again, with false as the argument, before the
                    // indicator turns off.
                    getFeatureSettingsUseCase.execute(false)
                    loadingIndicator.setLoading(false)
                    // Overwrites the stored form with an empty RegistrationForm, so a later visit
                    // starts blank.
                    registrationRepository.updateRegistrationForm(RegistrationForm())
                    // Signed in, the user leaves the sign-in for the screen it was opened from.
                    navigator.navigate(NavigateBack(R.id.login))
                }

                is RegisterFailure -> {
                    loadingIndicator.setLoading(false)
                    // A null server message falls through to the generic text in showErrorDialog.
                    val error = registrationResult.message?.let { DialogPlainText(it) }
                    showErrorDialog(error)
                }
            }
        } else {
            showErrorDialog(null)
        }
    }

    /**
     * Keeps what the form holds now, so it is there again when the user comes back to it; each
     * change replaces the previous write that has not run yet.
     */
    fun triggerSaveRegistrationJob() {
        // Cancelling the pending job leaves only the latest write running; a cancelled write may
        // never reach the store.
        loadingJob?.cancel()
        loadingJob = viewModelScope.launch {
            // A null newsletter value is stored as false; the email comes from mailAddress.
            registrationRepository.updateRegistrationForm(
                RegistrationForm(
                    email = mailAddress,
                    name = nameTextLiveData.value,
                    lastName = lastNameTextLiveData.value,
                    phoneNumber = phoneTextLiveData.value,
                    newsletter = newsletterLiveData.value ?: false,
                    phoneExtension = phoneExtension.value,
                )
            )
        }
    }

    /**
     * The country the user chose for the phone number the last time, if any.
     */
    fun loadPhoneExtensionFromDataStore() {
        viewModelScope.launch {
            // first() reads the stored form once; a null extension keeps the current value.
            registrationRepository.dataStore.data.first().phoneExtension?.let { phoneExtension.value = it }
        }
    }

    /**
     * Registers, unless the phone number already belongs to an account: then the sheet that says
     * so opens, and registerSkipPhoneCheck registers anyway.
     */
    fun registerWithPhoneCheck(password: String, newsletter: Boolean) {
        this.password = password
        this.newsletter = newsletter
        // A number that does not parse skips the owner lookup and goes to register, whose own
        // parse then shows the phone error dialog.
        viewModelScope.launch {
            val phone = try {
                phoneE164()
            } catch (exception: NumberParseException) {
                null
            }
            val owner = phone?.let { registerUserUseCase.phoneNumberOwner(it) }
            if (owner == null) {
                register(password, newsletter)
            } else {
                // The lookup result goes into the bundle under "maskedEmail", next to the phone in
                // E.164 form.
                navigator.navigate(NavigateToDestination(R.id.action_registration_to_phone_number_exist, bundleOf("phoneNumber" to phone, "maskedEmail" to owner)))
            }
        }
    }

    /**
     * The typed phone number with its country code, such as +31612345678. Input without a leading
     * "+" is read as a national number of the selected extension's region; throws
     * NumberParseException for input that is no phone number.
     */
    private fun phoneE164(): String {
        val phoneNumberParsed = phoneNumberUtil.parse(phoneTextLiveData.value, phoneExtension.value?.shortName)
        // For 0612345678 under NL, the parse gives country code 31 and national number 612345678,
        // so the result is +31612345678.
        return "+" + phoneNumberParsed.countryCode + phoneNumberParsed.nationalNumber
    }

    internal fun isFormValid(): Boolean {
        // isSubmitted gates everything, so before it is set the form never counts as valid. The
        // empty checks also catch fields whose error LiveData has not yet computed a value and so
        // still reads null.
        return isSubmitted
                && nameErrorLiveData.value == null
                && lastNameErrorLiveData.value == null
                && phoneErrorLiveData.value == null
                && !nameTextLiveData.value.isNullOrEmpty()
                && !lastNameTextLiveData.value.isNullOrEmpty()
                && !phoneTextLiveData.value.isNullOrEmpty()
    }

    fun registerSkipPhoneCheck() {
        // Local copies are taken before launching, so the coroutine uses the values as they were
        // at the call. Without an earlier registerWithPhoneCheck both are null and nothing
        // happens.
        val password = password
        val newsletter = newsletter
        viewModelScope.launch {
            if (password != null && newsletter != null) {
                register(password, newsletter)
            }
        }
    }

    private fun showErrorDialog(message: DialogText?) {
        val finalMessage = message ?: DialogTextResource(R.string.registration_view_generic_error_message)

        val data = HammerDialogData(
            title = DialogTextResource(R.string.registration_view_generic_error_title),
            message = finalMessage,
            buttons = listOf(ButtonData(DialogTextResource(R.string.registration_view_generic_error_button_title)) {})
        )

        // Posts a one-shot Event to the dialog controller; the single button's action is empty.
        dialogController.events.value = Event(data)
    }
}
