/*
 * Holds the input state of a forgot-password screen: the entered email, a flag derived by
 * validating it, and sending and sent flags that both start false.
 */
package nl.brasario.auctionplatform.features.forgotpassword.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import auth.AuthService
import base.BaseViewModel
import config.AppConfig
import navigation.Navigator
import validation.Validator

class ForgotPasswordViewModel(
    private val authService: AuthService,
    private val validator: Validator,
    private val passwordRepository: AppConfig,
    private val navigator: Navigator,
) : BaseViewModel() {

    private val emailInput = MediatorLiveData<String>()
    /**
     * The flag is recomputed on each email change. It is true only when the validator returns
     * VALID. It emits nothing until emailInput has a value and the result is observed.
     */
    private val emailError: LiveData<Boolean> = emailInput.map {
        val result = validator.validate(it)
        result == Validator.ValidationResult.VALID
    }
    private val sending = MutableLiveData(false)
    private val sent = MutableLiveData(false)

}
