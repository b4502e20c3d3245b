package repository

import com.brasario.models.user.profile.AnonymousProfile
import com.brasario.models.user.profile.ProfileSource
import profiledata.ProfileApiService
import user.UserRepository

/**
 * The profile of whoever uses the app: the back end's, once the user has signed in.
 */
class ProfileRepository(private val service: ProfileApiService, private val userRepository: UserRepository) {
    suspend fun fetchUser(): ProfileSource {
        val user = userRepository.getUser() ?: return AnonymousProfile()
        return service.fetchProfile(user.id)
    }
}
