package nl.brasario.auctionplatform.features.login.password.presentation

import analytics.Analytics

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import base.BaseViewModel

import event.Event

import featuresettings.GetFeatureSettingsUseCase

import flags.FeatureFlags

import kotlinx.coroutines.launch

import loading.LoadingIndicator

import login.LoginRepository
import login.PasswordAuthentication

import navigation.Navigator

import nl.VakantieVeilingen.android.R

import state.UiState

import token.TokenVerifier

internal class PasswordViewModel(
    private val authentication: PasswordAuthentication,
    private val loginRepository: LoginRepository,
    private val loadingIndicator: LoadingIndicator,
    private val tokenStore: TokenVerifier,
    private val navigator: Navigator,
    private val analytics: Analytics,
    private val featureFlags: FeatureFlags,
    private val getFeatureSettingsUseCase: GetFeatureSettingsUseCase
) : BaseViewModel() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var password: String
    val errors = MutableLiveData<UiState<*>>()
    val primaryColor = MutableLiveData<Int>(R.color.primary)
    val passwordErrors = MutableLiveData<UiState<*>>()
    val generalErrors = MutableLiveData<UiState<*>>()
    val loginResult = MutableLiveData<Event<Unit>>()
    val passwordInput = MutableLiveData<String>()
    /**
     * Same six-character rule as submitPassword. For example, "abcde" (5) is invalid and "abcdef"
     * (6) is valid.
     */
    val isPasswordValid: LiveData<Boolean> = passwordInput.map {
        // Before the first edit, passwordInput is null and counts as empty.
        val password = it ?: ""
        password.isNotEmpty() && password.length >= 6
    }

    /**
     * Empty is checked before length so an empty field gets its own message. Only input of six or
     * more characters reaches login.
     */
    fun submitPassword() {
        val password = passwordInput.value ?: ""
        when {
            password.isEmpty() -> {
                errors.k(UiState.Error<Any>(R.string.password_errorPasswordEmpty))
            }

            password.count() < 6 -> {
                errors.k(UiState.Error<Any>(R.string.password_errorPasswordTooShort))
            }

            else -> {
                viewModelScope.launch {
                    // The login result is not inspected here.
                    authentication.login(password)
                }
            }
        }
    }

}
