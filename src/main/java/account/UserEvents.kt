package account

import com.brasario.models.common.user.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import user.UserRepository

/**
 * The signed-in user, each time one signs in.
 */
class UserEvents(private val userRepository: UserRepository) {
    fun authorizedMessages(): Flow<User> = userRepository.getUserFlow().filterNotNull().distinctUntilChanged()
}
