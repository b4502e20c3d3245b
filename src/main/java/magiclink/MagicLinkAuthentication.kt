package magiclink

import com.brasario.models.common.user.User
import retrofit2.http.Body
import retrofit2.http.POST

interface MagicLinkApiService {
    @POST("api/v1/auth/magic-link")
    suspend fun signIn(@Body request: MagicLinkRequest): MagicLinkSession
}

data class MagicLinkRequest(val token: String, val email: String?)

/**
 * A session the back end opened: its token and the signed-in customer.
 */
data class MagicLinkSession(val token: String, val user: User)

/**
 * Signs in with the token of a sign-in link the back end sent by e-mail.
 */
class MagicLinkAuthentication(private val service: MagicLinkApiService) {
    suspend fun signIn(email: String?, token: String): MagicLinkSession = service.signIn(MagicLinkRequest(token, email))
}
