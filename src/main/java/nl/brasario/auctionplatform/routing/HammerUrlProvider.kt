/*
 * Builds the app's web URLs from the base endpoint given at construction, along with fixed
 * external policy and store links. The logged-in service URL is fetched from the customer service
 * use case when it is requested, and the contact page is used when NoServiceUrl comes back.
 */
package nl.brasario.auctionplatform.routing

import nl.brasario.auctionplatform.features.customerservice.usecase.CustomerServiceUseCase
import serviceurl.NoServiceUrl
import serviceurl.ServiceUrl

class HammerUrlProvider(
    endpoint: String,
    private val customerServiceUseCase: CustomerServiceUseCase
) {

    val endpoint = endpoint
    val serviceUrl = "$endpoint/service"

    private val contactUrl = "$endpoint/service/contact"

    val howItWorksUrl = "$endpoint/myauctions/achievements/how-it-works"
    val forgotPasswordUrl = "$endpoint/account/forgot-password"
    val playAppUrl = "$endpoint/myauctions/achievements/play-app"

    /**
     * The use case is queried on every call and the result is not cached, so this must be called
     * from a coroutine.
     */
    suspend fun loggedInServiceUrl() =
        when (val serviceUrlResult = customerServiceUseCase.getServiceUrl()) {
            NoServiceUrl -> contactUrl
            is ServiceUrl -> serviceUrlResult.url
        }

    val privacyUrl = "https://privacy.example/nl/privacy"

    val termsUrl = "https://privacy.example/nl/voorwaarden"

    val cookiesUrl = "https://privacy.example/nl/cookiesecommerce"

    // store listing of the application id without the test suffix
    val playStoreUrl = "https://play.google.com/store/apps/details?id=" + "com.example.app".replace(".test", "")
}
