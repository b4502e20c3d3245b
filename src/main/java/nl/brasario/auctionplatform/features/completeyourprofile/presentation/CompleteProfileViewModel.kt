/*
 * Drives the sheet that asks the signed-in user for a missing name, a missing phone number or
 * both. The user flow from the repository is mapped to the part that is still missing. That value
 * decides which inputs must be valid before saving is enabled, which steps saveChanges runs, and
 * when dismissEvent fires. Edits to the name and phone fields flow through MediatorLiveData
 * sources into field errors and the save flag. Saving updates the name first, then parses and
 * verifies the number, and only then checks and stores it, reporting results through one-shot
 * Event values, the navigator and the loading indicator.
 */
package nl.brasario.auctionplatform.features.completeyourprofile.presentation

import contactdomain.PhoneExtensionResolver
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import com.brasario.models.common.user.User
import com.brasario.models.user.profile.UserProfile
import com.brasario.models.user.profile.personalinfo.PersonalInfo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.registration.model.PhoneExtension
import base.BaseViewModel
import com.brasario.models.common.user.IncompleteProfileType
import event.Event
import text.UiText
import text.UiText.Plain
import text.UiText.Resource
import phone.PhoneCheckResult
import phone.PhoneNumberFormatter
import phone.PhoneNumberValidator
import phone.PhoneRepository
import phone.PhoneRepositoryHelper
import phone.PhoneValidity
import loading.LoadingIndicator
import navigation.Navigate
import navigation.Navigator
import user.UserRepository
import profiledata.ProfileDataSource
import android.content.res.Resources
import personalinfo.PersonalInfoRepository
import personalinfo.PersonalInfoResult
import verification.PhoneVerificationUseCase
import verification.VerificationResult
import phonenumber.PhoneNumberParser
import phonenumber.PhoneNumberParseException
import logging.Logger

class CompleteProfileViewModel(private val userRepository: UserRepository, private val profileDataSource: ProfileDataSource, private val phoneRepository: PhoneRepository, private val phoneRepositoryHelper: PhoneRepositoryHelper, private val phoneNumberValidator: PhoneNumberValidator, private val phoneNumberFormatter: PhoneNumberFormatter, private val loadingIndicator: LoadingIndicator, private val resourceProvider: Resources, private val personalInfoRepository: PersonalInfoRepository, private val phoneVerificationUseCase: PhoneVerificationUseCase, private val phoneNumberParser: PhoneNumberParser, private val navigator: Navigator, private val secondaryUserRepository: UserRepository) : BaseViewModel() {
  /**
   * Holds the number without its country prefix, because setCurrentUserData strips the extension's
   * prefix before storing it. Validation, formatting and parsing always pair it with
   * phoneExtension.
   */
  val phoneNumber: MediatorLiveData<String?>

  val phoneExtension: MutableLiveData<PhoneExtension?>

  /**
   * Null means there is no error. Its sources run validatePhoneNumber, which also refreshes
   * saveEnabled, so phone edits reach the save flag only while this LiveData is observed:
   * MediatorLiveData listens to its sources only when it has active observers.
   */
  val phoneNumberError: MediatorLiveData<UiText<*>?>

  /**
   * Carries the number returned by a Valid phone check, and the sheet sees it as tokenResult.
   */
  val phoneCheckEvent: MutableLiveData<Event<String>>

  val firstName: MediatorLiveData<String?>

  val lastName: MediatorLiveData<String?>

  val firstNameError: MutableLiveData<UiText<*>?>

  val lastNameError: MutableLiveData<UiText<*>?>

  val errorMessage: MutableLiveData<String?>

  val nameSavedEvent: MutableLiveData<Event<Unit>>

  val errorResourceEvent: MutableLiveData<Event<Int>>

  /**
   * Starts false, and its own sources are only the two name fields; phone changes reach it through
   * phoneNumberError.
   */
  val saveEnabled: MediatorLiveData<Boolean>

  /**
   * Built with asLiveData, so it collects the user flow only while observed. Until then its value
   * is null, and updateSaveButtonState falls through to false.
   */
  val userState: LiveData<IncompleteProfileType>

  lateinit var pendingPhoneNumber: String

  init {
    this.phoneNumber = MediatorLiveData<String?>()
    this.phoneExtension = MutableLiveData<PhoneExtension?>()
    this.phoneNumberError = MediatorLiveData<UiText<*>?>()
    // Both sources pass the value that changed and read the other field's current value, so a
    // change to either field revalidates the pair.
    this.phoneNumberError.addSource(this.phoneNumber) { phoneNumberError.value = validatePhoneNumber(it,
        this.phoneExtension.value) }
    this.phoneNumberError.addSource(this.phoneExtension) {
        phoneNumberError.value = validatePhoneNumber(this@CompleteProfileViewModel.phoneNumber.value, it) }
    this.phoneCheckEvent = MutableLiveData<Event<String>>()
    this.firstName = MediatorLiveData<String?>()
    this.lastName = MediatorLiveData<String?>()
    this.firstNameError = MutableLiveData<UiText<*>?>()
    this.lastNameError = MutableLiveData<UiText<*>?>()
    this.errorMessage = MutableLiveData<String?>()
    this.nameSavedEvent = MutableLiveData<Event<Unit>>()
    this.errorResourceEvent = MutableLiveData<Event<Int>>()
    this.saveEnabled = MediatorLiveData<Boolean>()
    // Derives which parts of the profile (name, phone number or both) still have to be filled in
    this.userState = this.userRepository.getUserFlow().map { user: User? ->
        var userState = IncompleteProfileType.NONE
        if (user != null) {
          // Cases are tried in order. With firstName "Ann", a blank lastName and a stored number,
          // the first case fails on the number and the second gives NAME. The third can only match
          // when both names are set and the number is blank, since one blank name with no number
          // is already ALL. A null user stays NONE.
          userState = when {
            (user.firstName.isNullOrBlank() || user.lastName.isNullOrBlank()) && user.phoneNumber.isNullOrBlank() -> IncompleteProfileType.ALL
            (user.firstName.isNullOrBlank() || user.lastName.isNullOrBlank()) && !user.phoneNumber.isNullOrBlank() -> IncompleteProfileType.NAME
            (!user.firstName.isNullOrBlank() || !user.lastName.isNullOrBlank()) && user.phoneNumber.isNullOrBlank() -> IncompleteProfileType.PHONE_NUMBER
            else -> IncompleteProfileType.NONE
          }
        }
        return@map userState
    }.asLiveData()
    this.saveEnabled.value = false
    this.saveEnabled.addSource(this.firstName) { updateSaveButtonState() }
    this.saveEnabled.addSource(this.lastName) { updateSaveButtonState() }
  }

  private fun validatePhoneNumber(phoneNumber: String?, phoneExtension: PhoneExtension?): Resource?
      {
    val phoneExtensionShortName = phoneExtension?.shortName
    val validationResult = phoneNumberValidator.validate(phoneNumber, phoneExtensionShortName)
    val phoneNumberError = when (validationResult) {
      // Only INVALID produces an error, and any other validator result clears it.
      PhoneValidity.INVALID -> Resource(R.string.completeProfile_phoneNumberInvalid)
      else -> null
    }

    // Runs on every phone or extension change, which is how saveEnabled follows the number.
    updateSaveButtonState()
    return phoneNumberError
  }

  fun updateSaveButtonState() {
    val validateName = !firstName.value.isNullOrBlank() && !lastName.value.isNullOrBlank()
    // An empty string becomes null, so an untouched field counts as invalid without calling the
    // validator.
    val phoneNumber = phoneNumber.value.orEmpty().takeUnless { it.isEmpty() }
    val validatePhoneNumber = !phoneNumber.isNullOrBlank() && phoneNumberValidator.validate(phoneNumber, phoneExtension.value?.shortName) == PhoneValidity.VALID
    // Only the parts still missing are required, so with NAME a blank number still enables saving.
    // A null or NONE state keeps the button off.
    val validateQualifyingInfo = when (userState.value) {
      IncompleteProfileType.NAME -> validateName
      IncompleteProfileType.PHONE_NUMBER -> validatePhoneNumber
      IncompleteProfileType.ALL -> validatePhoneNumber && validateName
      else -> false
    }

    saveEnabled.value = validateQualifyingInfo
  }

  suspend fun saveName() {
    val firstName = firstName.value.orEmpty()
    val lastName = lastName.value.orEmpty()
    // A name shorter than three characters, such as "Al", is refused before any request. The first
    // name is checked before the last name, so one call sets at most one field error.
    if (firstName.length < 3) {
      firstNameError.value = Resource(R.string.completeProfile_firstNameCharLimitError)
      return
    }
    if (lastName.length < 3) {
      lastNameError.value = Resource(R.string.completeProfile_lastNameCharLimitError)
      return
    }

    loadingIndicator.setLoading(true)
    // Fetches the current profile and copies it with the new names. A failed cast or a null result
    // leads to the generic error branch below.
    val profile = (profileDataSource.api.fetchProfile() as? UserProfile)?.copy(firstName = firstName, lastName = lastName)
    if (profile == null) {
      errorResourceEvent.value = Event(R.string.all_genericError)
      // Loading is switched off on this path as well, since it was turned on above.
      eventChannel.trySend(ProfileEvent.Failure)
      loadingIndicator.setLoading(false)
      return
    }
    // The other two fields come unchanged from the fetched profile, so only the names differ from
    // what was fetched.
    val personalInfo = PersonalInfo(profile.firstName, profile.lastName, profile.component3(), profile.component4())

    val result = personalInfoRepository.update(personalInfo)
    loadingIndicator.setLoading(false)
    when (result) {
      is PersonalInfoResult.Incomplete -> {
        // A refusal carries per-field messages. A null message clears the error left by an
        // earlier attempt.
        firstNameError.value = result.firstNameError?.let(::Plain)
        lastNameError.value = result.lastNameError?.let(::Plain)
      }
      is PersonalInfoResult.Success -> {
        // The saved event fires only when the name was the sole missing part. With ALL,
        // saveChanges goes on to the phone number.
        if (userState.value == IncompleteProfileType.NAME) {
          nameSavedEvent.value = Event(Unit)
        }
      }
      is PersonalInfoResult.Error -> {
        // A message from the server is shown as text. Without one, the generic string goes out as
        // a snackbar event.
        if (result.message == null) {
          errorResourceEvent.value = Event(R.string.all_genericError)
        } else {
          errorMessage.value = result.message
        }
      }
    }
  }

  suspend fun savePhoneNumberChanges() {
    val pendingPhoneNumber = phoneNumber.value
    val phoneExtension = phoneExtension.value?.shortName
    // A null result means the number could not be formatted for the chosen country.
    val phoneNumber = phoneNumberFormatter.format(pendingPhoneNumber, phoneExtension)

    if (phoneNumber == null) {
      phoneNumberError.value = Resource(R.string.completeProfile_phoneNumberInvalid)
      return
    }
    // An error already shown, from validation or from an earlier check, stops the save before the
    // loading indicator appears.
    if (phoneNumberError.value != null) return
    loadingIndicator.setLoading(true)

    // The override flag is always passed, the phone check itself is done in savePhoneNumberWithPhoneCheck()
    val validationResult = phoneRepository.check(phoneNumber, true)

    when (validationResult) {
      is PhoneCheckResult.Invalid -> {
        if (validationResult.message != null) {
          this.phoneNumberError.value = Plain(validationResult.message)
        } else {
          this.phoneNumberError.value = Resource(R.string.completeProfile_phoneNumberInvalid)
        }
      }
      is PhoneCheckResult.AlwaysOverride -> {
        error("Override is always set to true, so this should not occur. The actual phone check happens in savePhoneNumberWithPhoneCheck()")
      }
      is PhoneCheckResult.NeedsOverride -> {
        // Shows the override prompt in a separate coroutine, passing the raw field value rather
        // than the formatted number.
        viewModelScope.launch {
          phoneRepositoryHelper.showPhoneNumberOverride(this@CompleteProfileViewModel.phoneNumber.value.orEmpty())
        }
      }
      is PhoneCheckResult.Valid -> {
        phoneCheckEvent.value = Event(validationResult.phoneNumber)
      }
    }
    // Clears loading after every branch that completes normally.
    loadingIndicator.setLoading(false)
  }

  suspend fun savePhoneNumberWithPhoneCheck() {
    val unformattedPhoneNumber = phoneNumber.value
    val phoneExtension = phoneExtension.value?.shortName
    val phoneNumber = try {
      // Parsing happens before any loading is shown. A parse failure is sent to eventChannel,
      // logged and reported as an invalid-number snackbar.
      phoneNumberParser.parse(unformattedPhoneNumber, phoneExtension)
    } catch (exception: PhoneNumberParseException) {
      eventChannel.trySend(exception)
      Logger.d(exception, "Failed to parse phone number: ${phoneNumber.value}")
      errorResourceEvent.value = Event(R.string.completeProfile_phoneNumberInvalid)
      return
    }
    loadingIndicator.setLoading(true)

    val result = phoneVerificationUseCase.verify(phoneNumber)

    loadingIndicator.setLoading(false)
    when (result) {
      // Only a verified number goes on to savePhoneNumberChanges, which then runs its own format
      // and check steps.
      VerificationResult.Verified -> {
        savePhoneNumberChanges()
      }
      is VerificationResult.EmailRequired -> {
        // When the number needs e-mail confirmation, the sheet navigates to the
        // phone-number-exists screen with the number and addresses from the result.
        val args = EmailVerificationArgs(phoneNumber = result.phoneNumber, email = result.email,
            tokenizedEmail = result.tokenizedEmail)
        navigator.send(Navigate(args))
      }
      is VerificationResult.Error -> {
        // A null message clears any earlier phone error.
        phoneNumberError.value = result.message?.let(::Plain)
      }
    }
  }

  /**
   * What the sheet shows, under the sheet's names: the parts still missing, the number to verify
   * once saved, and a message.
   */
  val incompleteProfileType: LiveData<IncompleteProfileType> get() = userState

  val tokenResult: LiveData<Event<String>> get() = phoneCheckEvent

  val snackbarMessage: LiveData<Event<Int>> get() = errorResourceEvent

  /**
   * Ends the sheet once nothing is missing any more.
   */
  val dismissEvent: LiveData<Event<Unit>> = MediatorLiveData<Event<Unit>>().apply {
    // Fires each time userState emits NONE, including when the user had nothing missing from the
    // start, and only while dismissEvent itself is observed.
    addSource(userState) { if (it == IncompleteProfileType.NONE) value = Event(Unit) }
  }

  /**
   * Fills the form with what the signed-in user has already, the number's country first.
   */
  fun setCurrentUserData() {
    viewModelScope.launch {
      val user = userRepository.getUserFlow().first()
      // A number the resolver cannot place falls back to the NL extension, and that extension's
      // prefix is the one stripped below.
      val extension = PhoneExtensionResolver().resolve(user?.phoneNumber) ?: PhoneExtension.NL
      firstName.value = user?.firstName
      lastName.value = user?.lastName
      // The extension is set before the number so that the number's source validates against the
      // new country. The extension's own source first runs with the old number.
      phoneExtension.value = extension
      phoneNumber.value = user?.phoneNumber?.removePrefix(extension.prefix)
    }
  }

  /**
   * Saves the parts that were missing when the sheet opened: the name, then the phone number.
   */
  fun saveChanges() {
    // The state is read once, before launching, so the steps follow the state at the moment of the
    // call even if the user flow changes while saving.
    val step = userState.value
    viewModelScope.launch {
      if (step == IncompleteProfileType.NAME || step == IncompleteProfileType.ALL) {
        // A refused name stops here, so its error shows before the number is saved or verified.
        firstNameError.value = null
        lastNameError.value = null
        saveName()
        // Only field errors stop here. A general failure in saveName sets errorMessage or a
        // snackbar event, and the phone step still runs.
        if (firstNameError.value != null || lastNameError.value != null) return@launch
      }
      if (step == IncompleteProfileType.PHONE_NUMBER || step == IncompleteProfileType.ALL) savePhoneNumberWithPhoneCheck()
    }
  }

  /**
   * Saves the phone number that another account has too, as the user chose to.
   */
  fun savePhoneNumber() {
    // Skips parsing and verification and goes straight to the check-and-store step.
    viewModelScope.launch { savePhoneNumberChanges() }
  }
}

/**
 * The phone-number-exists sheet of the complete-profile flow, for [phoneNumber] of the account with
 * the (masked) e-mail address [email].
 */
class EmailVerificationArgs(phoneNumber: String, email: String, tokenizedEmail: String?) : NavDirections {
  /**
   * Navigation action to the phone-number-exists destination.
   */
  override val actionId: Int = R.id.action_completeProfile_to_phoneNumberExist

  /**
   * The e-mail address is stored under the key mailAddress, and a null tokenizedEmail is put into
   * the bundle as null.
   */
  override val arguments: Bundle =
      bundleOf("phoneNumber" to phoneNumber, "mailAddress" to email, "tokenizedEmail" to tokenizedEmail)
}

/**
 * Sent on eventChannel when the profile cannot be fetched before a name save.
 */
sealed class ProfileEvent {
  object Failure : ProfileEvent()
}
