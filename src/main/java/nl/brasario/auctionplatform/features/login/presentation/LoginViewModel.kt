package nl.brasario.auctionplatform.features.login.presentation

import S3.a_2
import Z5.g_2
import a9.b_2
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.util.DelegatingCallback
import kotlinx.coroutines.launch
import loading.LoadingIndicator
import nl.brasario.auctionplatform.core.BaseLoadingViewModel
import nl.brasario.auctionplatform.core.navigation.Navigator
import nl.brasario.auctionplatform.features.account.usecase.AccountUseCase
import nl.brasario.auctionplatform.features.account.usecase.SignInUseCase
import nl.brasario.auctionplatform.features.account.usecase.SocialLoginType
import nl.brasario.auctionplatform.features.registration.repository.datasource.RegistrationLocalDataSource
import nl.brasario.auctionplatform.routing.HammerUrlProvider

/**
 * ViewModel for login page
 */
class LoginViewModel(
    val sessionStore: b_2,
    val accountUseCase: AccountUseCase,
    val loadingIndicator: LoadingIndicator,
    val router: HammerUrlProvider,
    val navigator: Navigator,
    loginBridge: g_2,
    val signInUseCase: SignInUseCase,
    val analytics: a_2
) : BaseLoadingViewModel() {

    /**
     * Input
     */
    val emailInputTextLiveData = MediatorLiveData<String>().apply {
        // Both casts throw if the bridge is composed differently; the flow is collected only while
        // this LiveData is observed.
        addSource(((loginBridge.b as g_2).b as RegistrationLocalDataSource).store.emailFlow.asLiveData()) {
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
     * Mirrors only the error message of each verification result.
     */
    val emailInputErrorLiveData = MediatorLiveData<String?>().apply {
        addSource(verificationResultLiveData) { value = it.errorMessage }
    }

    val emailInputStrokeColorLiveData = verificationResultLiveData.map { it.strokeColor }


    /**
     * Output
     */
    val loadingLiveData = MutableLiveData<String>()
    /**
     * Unit payload; only the emission matters to the observer.
     */
    val navigationLiveData = MutableLiveData<Unit>()

    /**
     * The fragment registers this with LoginManager.
     */
    val socialLoginCallback = DelegatingCallback(this)

    /**
     * Disable button if input is invalid
     */
    val buttonEnabledLiveData = emailInputTextLiveData.map { accountUseCase.isValidEmail(it) }

    /**
     * Checks the entered email
     */
    fun checkEmail(): Unit {
        // Before the store emits, the value is null and an empty string is verified instead.
        val email = emailInputTextLiveData.value ?: ""
        // Runs in viewModelScope, so it is cancelled when the view model is cleared; nothing is
        // returned to the caller.
        viewModelScope.launch {
            signInUseCase.verifyEmail(email)
        }
    }


    /* SOCIAL */
    fun signInWithSocial(socialType: SocialLoginType, traceId: String) {
        viewModelScope.launch {
            signInUseCase.signInWithSocial(socialType, traceId, this@LoginViewModel::onCannotCompleteLogin)
        }
    }

}
