package nl.brasario.auctionplatform.settings

import com.brasario.models.common.user.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// Flow of the stored user
fun HammerStorage.getUser(): Flow<User?> {
    // Emits on every settings change, so the same user can be emitted repeatedly.
    return dataStore.data.map { it.user }
}
