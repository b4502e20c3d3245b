/*
 * Requests a magic sign-in link and publishes the result as a dialog state in `magicLinkState`.
 * Success gives `LinkSent` with the email, an HTTP error gives `Refused` with the reason taken
 * from `refusal()`, and an I/O error gives `Refused` with no reason.
 */
package nl.brasario.auctionplatform.features.registration.magiclink

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import java.io.IOException
import links.UrlLauncher
import magiclink.MagicLinkAuthentication
import navigation.Navigator
import nl.brasario.auctionplatform.features.auctiondetail.usecase.refusal
import retrofit2.HttpException
import state.DialogState

internal class RegistrationMagicLinkViewModel(
    private val registrationUseCase: MagicLinkAuthentication,
    private val linkHandler: UrlLauncher,
    private val navigator: Navigator,
) : BaseViewModel() {
    val magicLinkState = MutableLiveData<DialogState<*>>()

    /**
     * Has the back end mail [email] its sign-in link; a refusal shows the back end's reason.
     */
    suspend fun requestMagicLink(email: String, magicLinkToken: String?) {
        // The state is set only once the call has returned or failed in one of the two caught
        // ways. Any other exception leaves the previous state and reaches the caller.
        magicLinkState.value = try {
            registrationUseCase.requestLink(email, magicLinkToken)
            DialogState.LinkSent(email)
        } catch (e: HttpException) {
            DialogState.Refused(e.refusal())
        } catch (e: IOException) {
            // An I/O failure has no server response, so no reason is given.
            DialogState.Refused(null)
        }
    }
}
