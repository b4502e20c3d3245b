/*
 * Sends a new password together with the reset link's token to the service, then stores the
 * returned e-mail address and moves on to the sign-in screen. The `loading` and `message` LiveData
 * and the shared loading indicator are the state the screen observes, and `result` records how the
 * attempt ended. Loading is switched on before the call and off after either outcome.
 */
package nl.brasario.auctionplatform.features.resetpassword.presentation

import accounts.ResetPasswordRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import navdata.NavigateToDestination
import nl.brasario.auctionplatform.R
import base.BaseViewModel
import java.io.IOException
import kotlinx.coroutines.launch
import loading.LoadingIndicator
import navigation.Navigator
import nl.brasario.auctionplatform.features.auctiondetail.usecase.refusal
import passwordreset.PasswordReset
import passwordreset.ResetPasswordService
import retrofit2.HttpException
import state.Failure
import state.Resource
import state.ResourceState

class ResetPasswordViewModel(
    val service: ResetPasswordService,
    val repository: ResetPasswordRepository,
    val navigator: Navigator,
    val loadingIndicator: LoadingIndicator
) : BaseViewModel() {

    /**
     * Stays null until a reset succeeds; it then holds the e-mail address the service returned for
     * the token.
     */
    var accountAddress: String? = null
    val message = MutableLiveData("")
    val loading = MutableLiveData(false)

    val result = MutableLiveData<ResourceState<Unit>>()

    /**
     * Sets [password] for the account of the reset link's [token], keeps the account's e-mail
     * address and goes on to the sign-in; a refusal puts the back end's reason in [message].
     */
    fun resetPassword(token: String, password: String) {
        viewModelScope.launch {
            loading.value = true
            loadingIndicator.setLoading(true)
            // The try is an expression, so `result` gets `Resource(Unit)` on success or a
            // `Failure` for either caught exception; only an HTTP refusal changes `message`, and a
            // network failure leaves it as it was.
            result.value = try {
                val email = service.resetPassword(PasswordReset(token, password)).email
                accountAddress = email
                repository.keepEmail(email)
                // Popping up to `resetPassword` inclusively removes the reset screen from the back
                // stack, so Back on the sign-in screen does not return to a spent token.
                navigator.navigate(NavigateToDestination(R.id.login, null, NavOptions.Builder().setPopUpTo(R.id.resetPassword, true).build()))
                Resource(Unit)
            } catch (e: HttpException) {
                message.value = e.refusal()
                Failure(e)
            } catch (e: IOException) {
                Failure(e)
            }
            // This runs after the success path and after both caught exceptions.
            loadingIndicator.setLoading(false)
            loading.value = false
        }
    }
}
