package nl.brasario.auctionplatform.features.registration.magiclink

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import links.LinkHandler
import navigation.Navigator
import signup.RegistrationUseCase
import state.DialogState

internal class RegistrationMagicLinkViewModel(
    private val registrationUseCase: RegistrationUseCase,
    private val linkHandler: LinkHandler,
    private val navigator: Navigator,
) : BaseViewModel() {
    /**
     * Starts without a value, so observers get nothing until a dialog state is set. The star type
     * accepts any DialogState.
     */
    val magicLinkState = MutableLiveData<DialogState<*>>()
}
