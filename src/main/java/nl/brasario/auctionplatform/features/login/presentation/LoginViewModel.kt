/*
 * Holds the login screen's state: the stored email flows into emailInputTextLiveData, and each
 * change is mapped into a verification result that drives the error text and stroke color.
 * Continue and social sign-in launch SignInUseCase calls in viewModelScope, so they are cancelled
 * when the view model is cleared. Failures from Google, Facebook or the use case all end in
 * onCannotCompleteLogin, which reports through loadingLiveData.
 */
package nl.brasario.auctionplatform.features.login.presentation

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import loading.LoadingIndicator
import nl.brasario.auctionplatform.core.BaseLoadingViewModel
import navigation.Navigator
import nl.brasario.auctionplatform.features.account.usecase.AccountUseCase
import nl.brasario.auctionplatform.features.account.usecase.SignInUseCase
import nl.brasario.auctionplatform.features.account.usecase.SocialLoginType
import nl.brasario.auctionplatform.features.registration.repository.datasource.RegistrationLocalDataSource
import nl.brasario.auctionplatform.routing.HammerUrlProvider
import session.SessionRepository
import tracking.AnalyticsTracker

/**
 * ViewModel for login page
 */
class LoginViewModel(
    val sessionStore: SessionRepository,
    val accountUseCase: AccountUseCase,
    val loadingIndicator: LoadingIndicator,
    val router: HammerUrlProvider,
    val navigator: Navigator,
    loginBridge: RegistrationLocalDataSource,
    val signInUseCase: SignInUseCase,
    val analytics: AnalyticsTracker
) : BaseLoadingViewModel() {

    /**
     * Input
     */
    val emailInputTextLiveData = MediatorLiveData<String>().apply {
        // The flow is collected only while this LiveData is observed.
        addSource(loginBridge.store.emailFlow.asLiveData()) {
            value = it
        }
    }


    /**
     * Transformations
     */
    private val verificationResultLiveData = emailInputTextLiveData.map { email ->
        accountUseCase.emailInputToVerificationResult(email)
    }

    /**
     * The error text and stroke color share one mapped result, so a single email change runs
     * emailInputToVerificationResult once, not twice.
     */
    val emailInputErrorLiveData = MediatorLiveData<String?>().apply {
        addSource(verificationResultLiveData) { value = it.errorMessage }
    }

    val emailInputStrokeColorLiveData = verificationResultLiveData.map { it.strokeColor }


    /**
     * Output
     */
    val loadingLiveData = MutableLiveData<String>()
    val navigationLiveData = MutableLiveData<Unit>()

    val socialLoginCallback = object : FacebookCallback<LoginResult> {
        // The Facebook access token string goes into the traceId slot, the same one that carries
        // the Google id token.
        override fun onSuccess(result: LoginResult) = signInWithSocial(SocialLoginType.FACEBOOK, result.accessToken.token)

        // Cancelling sets no message and starts no sign-in.
        override fun onCancel() = Unit

        override fun onError(error: FacebookException) = onCannotCompleteLogin(error.message)
    }

    /**
     * Disable button if input is invalid
     */
    val buttonEnabledLiveData = emailInputTextLiveData.map { accountUseCase.isValidEmail(it) }

    /**
     * Checks the entered email
     */
    fun onContinueClicked(): Unit {
        // The value stays null until the flow has emitted while observed; in that case an empty
        // string is verified.
        val email = emailInputTextLiveData.value ?: ""
        viewModelScope.launch {
            signInUseCase.verifyEmail(email)
        }
    }


    /* SOCIAL */
    fun signInWithSocial(socialType: SocialLoginType, traceId: String) {
        viewModelScope.launch {
            // Use case failures are routed to onCannotCompleteLogin by reference, just like Google
            // and Facebook errors.
            signInUseCase.signInWithSocial(socialType, traceId, this@LoginViewModel::onCannotCompleteLogin)
        }
    }

    /**
     * Tells why the sign-in could not go on, or that it could not when the reason is unknown.
     */
    fun onCannotCompleteLogin(reason: String?) {
        // setValue must run on the main thread; null becomes an empty string.
        loadingLiveData.value = reason ?: ""
    }

}
