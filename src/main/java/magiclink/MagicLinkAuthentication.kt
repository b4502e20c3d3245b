package magiclink

import com.brasario.models.common.user.User
import retrofit2.http.Body
import retrofit2.http.POST

interface MagicLinkApiService {
    @POST("api/v1/auth/magic-link")
    suspend fun signIn(@Body request: MagicLinkRequest): MagicLinkSession

    @POST("api/v1/auth/magic-link/request")
    suspend fun requestLink(@Body request: MagicLinkMailRequest)
}

data class MagicLinkMailRequest(val email: String, val token: String?)

data class MagicLinkRequest(val token: String, val email: String?)

/**
 * A session the back end opened: its token and the signed-in customer.
 */
data class MagicLinkSession(val token: String, val user: User)

/**
 * Signs in with the token of a sign-in link the back end sent by e-mail, and asks for such a link.
 */
class MagicLinkAuthentication(private val service: MagicLinkApiService) {
    suspend fun signIn(email: String?, token: String): MagicLinkSession = service.signIn(MagicLinkRequest(token, email))

    /**
     * Has the back end mail [email] a sign-in link, making the account when the address is new.
     */
    suspend fun requestLink(email: String, token: String?) = service.requestLink(MagicLinkMailRequest(email, token))
}
