package nl.brasario.auctionplatform.features.phoneverify.presentation

import android.text.SpannedString
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.text.underline
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import event.Event
import kotlinx.coroutines.launch
import loading.LoadingIndicator
import nl.brasario.auctionplatform.core.BaseLoadingViewModel
import navdata.OpenExternalUrl
import navigation.Navigator
import nl.brasario.auctionplatform.features.phoneverify.usecase.PhoneVerifyUseCase
import user.UserRepository
import nl.brasario.auctionplatform.routing.HammerUrlProvider
import android.content.res.Resources
import span.ClickableTextSpan
import nl.brasario.auctionplatform.R
import text.DialogText
import text.DialogTextResource
import phoneverify2.PhoneVerifyAdapter
import phoneverify2.VerifyAttempt

class PhoneVerifyViewModel(
    private val phoneVerifyUseCase: PhoneVerifyUseCase,
    private val resendCodeAdapter: PhoneVerifyAdapter,
    val loadingIndicator: LoadingIndicator,
    private val userUseCase: UserRepository,
    private val resourceProvider: Resources,
    private val hammerUrlProvider: HammerUrlProvider,
    private val navigator: Navigator,
    private val userProfileUseCase: UserRepository,
    resendCodeTextUseCase: VerifyAttempt
) : BaseLoadingViewModel() {

    /**
     * Null until it is set from the fragment arguments or by setPhoneNumber.
     */
    var phoneNumber: String? = null
    var codeRequested: Boolean = false

    // Text followed by an underlined, clickable link to change the phone number
    val subtitleText: SpannedString = buildSpannedString {
        append(resendCodeTextUseCase.text)
        append(" ")
        // Clicking the link emits changePhoneNumberEvent, which the fragment turns into
        // navigation.
        inSpans(ClickableTextSpan(::showChangePhoneNumber)) {
            underline {
                append(resendCodeTextUseCase.linkText)
            }
        }
    }

    val dialogText = MutableLiveData<DialogText?>()
    val dialogTextColor = MutableLiveData<Int>()
    /**
     * Starts with the same icon that showDialog sets.
     */
    val dialogIcon = MutableLiveData<Int>(2131231224)

    /**
     * Whether the four digits of a code are typed; while a typed code is checked, it is not sent
     * again.
     */
    val isCodeComplete = MutableLiveData(false)
    var isVerifying = false

    val clearInputEvent = MutableLiveData<Event<Unit>>()
    val servicePageEvent = MutableLiveData<Event<Unit>>()
    val changePhoneNumberEvent = MutableLiveData<Event<Unit>>()
    val finishEvent = MutableLiveData<Event<Unit>>()

    fun showChangePhoneNumber() {
        changePhoneNumberEvent.value = Event(Unit)
    }

    /**
     * Asynchronous. A requestNewCode call made before this finishes sees a null number and does
     * nothing.
     */
    fun setPhoneNumber() {
        viewModelScope.launch {
            phoneNumber = userUseCase.getUser()?.phoneNumber
        }
    }

    fun refreshUserProfile(
        fromChangeNumber: Boolean,
        requestVerificationCode: Boolean,
        fromResendCode: Boolean
    ) {
        viewModelScope.launch {
            loadingIndicator.setLoading(true)

            val user = userUseCase.getUser()
            if (user != null) {
                // The cache is refreshed even when the checks below stop the flow.
                userProfileUseCase.updateCache(user)

                // When coming from a number change, the flow continues only if phone login is
                // allowed. Otherwise the screen stays open.
                if (!fromChangeNumber || user.userSettings?.allowPhoneLogin == true) {
                    if (requestVerificationCode) {
                        requestNewCode()
                    }

                    // After a resend the screen stays open so the new code can be entered.
                    if (!fromResendCode) {
                        finishEvent.value = Event(Unit)
                    }
                }
            }

            loadingIndicator.setLoading(false)
        }
    }

    fun requestNewCode() {
        viewModelScope.launch {
            // Do nothing without a phone number.
            val phoneNumber = phoneNumber ?: return@launch

            loadingIndicator.setLoading(true)
            phoneVerifyUseCase.sendCode(phoneNumber)
            loadingIndicator.setLoading(false)
        }
    }

    fun sendVerificationCode(code: String) {
        codeRequested = true
        isVerifying = true
        // Clears any earlier message before the new attempt.
        dialogText.value = null
        viewModelScope.launch {
            loadingIndicator.setLoading(true)
            // The number may still be null here, because this call does not check it.
            if (phoneVerifyUseCase.submit(phoneNumber, code)) {
                finishEvent.value = Event(Unit)
            } else {
                // On failure the input is cleared so the code can be typed again.
                clearInputEvent.value = Event(Unit)
                showDialog(DialogTextResource(R.string.phoneVerify_wrongCode))
            }
            isVerifying = false
            loadingIndicator.setLoading(false)
        }
    }

    fun showDialog(text: DialogText) {
        // Drawable and colour resource ids
        dialogIcon.value = 2131231224
        dialogTextColor.value = 2131100678
        dialogText.value = text
    }

    fun openServicePage() {
        loadingIndicator.setLoading(true)
        viewModelScope.launch {
            navigator.navigate(OpenExternalUrl(hammerUrlProvider.serviceUrl))
            loadingIndicator.setLoading(false)
        }
    }
}
