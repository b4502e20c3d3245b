package nl.brasario.auctionplatform.features.login.magiclink.presentation

import androidx.lifecycle.MutableLiveData

import base.BaseViewModel

import event.Event

import magiclink.MagicLinkAuthentication

import navigation.Navigator

import nl.brasario.auctionplatform.routing.Deeplink

import state.UiState

import token.TokenStore
import token.TokenVerifier

internal class LoginMagicLinkViewModel(
    private val authentication: MagicLinkAuthentication,
    private val tokenStore: TokenStore,
    private val linkVerifier: TokenVerifier,
    private val navigator: Navigator
) : BaseViewModel() {

    /**
     * Starts empty, so nothing renders until an error state is posted.
     */
    val errorState: MutableLiveData<UiState<*>> = MutableLiveData()

    /**
     * Starts empty; a new observer receives no deeplink until one is posted.
     */
    val deeplinkEvents: MutableLiveData<Event<Deeplink>> = MutableLiveData<Event<Deeplink>>()
}
