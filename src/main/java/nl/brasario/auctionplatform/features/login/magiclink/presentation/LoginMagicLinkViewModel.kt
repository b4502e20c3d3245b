/*
 * Signs a user in from a magic link. The token is checked locally first, then exchanged for a
 * session that is stored, and the outcome is posted as a UiState. Every failure goes through one
 * path that posts the same invalid-link state to both the error and dialog observers.
 */
package nl.brasario.auctionplatform.features.login.magiclink.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import base.BaseViewModel

import java.io.IOException

import kotlinx.coroutines.launch

import magiclink.MagicLinkAuthentication

import navigation.Navigator

import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.core.deeplinks.Deeplink

import retrofit2.HttpException

import state.UiState

import token.TokenStore
import token.TokenVerifier

internal class LoginMagicLinkViewModel(
    private val authentication: MagicLinkAuthentication,
    private val tokenStore: TokenStore,
    private val linkVerifier: TokenVerifier,
    private val navigator: Navigator
) : BaseViewModel() {

    val errorState: MutableLiveData<UiState<*>> = MutableLiveData()

    val deeplink: MutableLiveData<Deeplink> = MutableLiveData<Deeplink>()

    /**
     * The outcome of the sign-in, once there is one: signed in, or why not.
     */
    val dialog = MutableLiveData<UiState<Int>?>()

    /**
     * Signs in with the link's token and keeps the session.
     */
    fun login(email: String?, token: String) {
        // A malformed token fails at once, without any network call.
        if (!linkVerifier.isWellFormed(token)) return fail()
        viewModelScope.launch {
            try {
                val session = authentication.signIn(email, token)
                // Storing comes before the success dialog, so success is shown only after the
                // session is kept.
                tokenStore.store(session.token, session.user)
                dialog.value = UiState(R.string.magic_link_signed_in, false)
            } catch (e: HttpException) {
                // HTTP errors and I/O failures both map to the invalid-link state; other
                // exceptions are not caught here.
                fail()
            } catch (e: IOException) {
                fail()
            }
        }
    }

    private fun fail() {
        val state = UiState(R.string.magic_link_invalid, true)
        errorState.value = state
        dialog.value = state
    }
}
