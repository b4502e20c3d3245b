package login

import kotlinx.coroutines.flow.first
import magiclink.MagicLinkSession
import nl.brasario.auctionplatform.features.registration.repository.datasource.RegistrationLocalDataSource
import retrofit2.http.Body
import retrofit2.http.POST

interface LoginApiService {
    @POST("api/v1/auth/email")
    suspend fun checkEmail(@Body request: EmailCheck): EmailCheckResult

    @POST("api/v1/auth/login")
    suspend fun login(@Body request: PasswordLogin): MagicLinkSession

    @POST("api/v1/auth/social")
    suspend fun socialLogin(@Body request: SocialLogin): MagicLinkSession
}

data class EmailCheck(val email: String)

data class EmailCheckResult(val exists: Boolean)

data class PasswordLogin(val email: String, val password: String)

data class SocialLogin(val type: String, val token: String)

/**
 * Signs in with the e-mail address the user entered last, which the registration form keeps.
 */
class LoginRepository(
    val service: LoginApiService,
    private val registrationLocalDataSource: RegistrationLocalDataSource,
) {
    /**
     * Keeps [email] as the one to sign in or register with; true when the back end knows it.
     */
    suspend fun isKnownEmail(email: String): Boolean {
        registrationLocalDataSource.store.setEmail(email)
        return service.checkEmail(EmailCheck(email)).exists
    }

    suspend fun login(password: String): MagicLinkSession =
        service.login(PasswordLogin(registrationLocalDataSource.store.emailFlow.first(), password))
}
