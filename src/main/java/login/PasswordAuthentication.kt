package login

import java.io.IOException
import nl.brasario.auctionplatform.features.auctiondetail.usecase.refusal
import retrofit2.HttpException
import token.TokenStore

/**
 * Signs in with a password and keeps the session; gives null once signed in, otherwise why not
 * (the back end's reason, or null inside when it gave none).
 */
class PasswordAuthentication(private val loginRepository: LoginRepository, private val tokenStore: TokenStore) {
    suspend fun login(password: String): Refused? = try {
        val session = loginRepository.login(password)
        tokenStore.store(session.token, session.user)
        null
    } catch (e: HttpException) {
        Refused(e.refusal())
    } catch (e: IOException) {
        Refused(null)
    }

    data class Refused(val message: String?)
}
