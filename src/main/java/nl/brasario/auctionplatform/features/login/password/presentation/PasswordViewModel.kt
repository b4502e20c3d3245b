/*
 * Validates a password typed into passwordInput and signs in with it. The typed text drives a live
 * validity flag, and login() repeats the length checks before calling the authentication service
 * in the view model scope. Local check failures are posted to errors, a refusal from the service
 * goes to passwordErrors with its message, and success posts an Event on loginResult.
 */
package nl.brasario.auctionplatform.features.login.password.presentation

import com.brasario.featureswitch.usecase.FeatureSettings
import com.brasario.featureswitch.usecase.GetFeatureSettingsUseCase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import base.BaseViewModel

import event.Event

import kotlinx.coroutines.launch

import links.ExternalLink

import loading.LoadingIndicator

import login.LoginRepository
import login.PasswordAuthentication

import navigation.Navigator

import nl.brasario.auctionplatform.R

import state.UiState

import token.TokenVerifier

import tracking.AnalyticsTracker

internal class PasswordViewModel(
    private val authentication: PasswordAuthentication,
    private val loginRepository: LoginRepository,
    private val loadingIndicator: LoadingIndicator,
    private val tokenStore: TokenVerifier,
    val navigator: Navigator,
    val analytics: AnalyticsTracker,
    private val featureFlags: FeatureSettings,
    private val getFeatureSettingsUseCase: GetFeatureSettingsUseCase,
    val links: ExternalLink,
) : BaseViewModel() {

    lateinit var password: String
    val errors = MutableLiveData<UiState<*>>()
    /**
     * Holds a color resource id, starting at the primary color.
     */
    val primaryColor = MutableLiveData<Int>(R.color.primary)
    val passwordErrors = MutableLiveData<UiState<*>>()
    val generalErrors = MutableLiveData<UiState<*>>()
    val loginResult = MutableLiveData<Event<Unit>>()
    val passwordInput = MutableLiveData<String>()
    /**
     * Same six-character rule as login. For example, "abcde" (5) is invalid and "abcdef"
     * (6) is valid.
     */
    val isPasswordValid: LiveData<Boolean> = passwordInput.map {
        // A null input counts as empty, so the flag is false.
        val password = it ?: ""
        password.isNotEmpty() && password.length >= 6
    }

    fun login() {
        val password = passwordInput.value ?: ""
        // Checks run in order: "" gives the empty-password error, "abc" gives the too-short error,
        // and only "abcdef" or longer reaches the service.
        when {
            password.isEmpty() -> {
                errors.value = UiState(R.string.password_errorPasswordEmpty, true)
            }

            password.count() < 6 -> {
                errors.value = UiState(R.string.password_errorPasswordTooShort, true)
            }

            else -> {
                viewModelScope.launch {
                    // A null result means the sign-in was accepted; any other value is the
                    // refusal, whose message is shown.
                    when (val refused = authentication.login(password)) {
                        null -> loginResult.value = Event(Unit)
                        else -> passwordErrors.value = UiState(refused.message, true)
                    }
                }
            }
        }
    }

}
