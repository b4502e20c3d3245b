package token

import com.brasario.models.common.user.User
import nl.brasario.auctionplatform.settings.HammerStorage

/**
 * Keeps the signed-in session: its token and its customer.
 */
class TokenStore(private val hammerStorage: HammerStorage) {
    suspend fun store(token: String, user: User) {
        hammerStorage.dataStore.updateData { it.copy(user = user, tokenSessionId = token) }
    }
}

/**
 * Tells a token that can be sent to the back end from one that can't: no blank, no spaces.
 */
class TokenVerifier {
    fun isWellFormed(token: String?) = !token.isNullOrBlank() && token.none { it.isWhitespace() }
}
