package user

import com.brasario.models.common.user.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import nl.brasario.auctionplatform.settings.HammerStorage
import nl.brasario.auctionplatform.settings.getUser

/**
 * The signed-in user, as the device keeps it.
 */
class UserRepository(private val hammerStorage: HammerStorage) {
    fun getUserFlow(): Flow<User?> = hammerStorage.getUser()

    suspend fun isLoggedIn(): Boolean = getUserFlow().first() != null

    fun loggedInFlow(): Flow<Boolean> = getUserFlow().map { it != null }
}
