/*
 * Builds the data a game web view needs: a session id cookie string and a cookie-consent string,
 * emitted once as WebData, plus the configured base URL.
 */
package nl.brasario.auctionplatform.features.gamification.qualifiogame.presentation

import androidx.compose.ui.platform.h1_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import base.BaseViewModel
import config.AppConfig
import consent.CookieConsent
import kotlinx.coroutines.flow.flow
import nl.brasario.auctionplatform.features.gamification.qualifiogame.model.WebData
import storage.SessionStore

class QualifioGameViewModel(
    private val sessionProvider: h1_2,
    private val cookieConsent: CookieConsent,
    config: AppConfig,
) : BaseViewModel() {

    /**
     * The flow block runs only when the LiveData gets an active observer. asLiveData may run it
     * again after observers return.
     */
    val webDataLiveData: LiveData<WebData> = flow {
        // The property a is cast to SessionStore to read the session id. Any other type throws
        // ClassCastException inside the flow.
        val session = "frontendSessionId=${(sessionProvider.a as SessionStore).sessionIdSource.sessionId()}"
        val cookies = "vvCookiesAccepted=${cookieConsent.cookiesAccepted()}"
        emit(WebData(session, cookies))
    }.asLiveData()

    val baseUrl: String = config.baseUrl
}
