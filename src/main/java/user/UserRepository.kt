package user

import com.brasario.models.common.address.Address
import com.brasario.models.common.user.User
import com.brasario.models.user.profile.api.MailSubscriptionId
import com.brasario.models.user.profile.api.PushSubscriptionId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import nl.brasario.auctionplatform.settings.HammerStorage
import java.io.IOException
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path
import nl.brasario.auctionplatform.settings.getUser
import nl.brasario.auctionplatform.settings.setUser

/**
 * The signed-in user, as the device keeps it.
 */
class UserRepository(private val hammerStorage: HammerStorage, private val service: UserApiService) {
    fun getUserFlow(): Flow<User?> = hammerStorage.getUser()

    suspend fun isLoggedIn(): Boolean = getUserFlow().first() != null

    suspend fun getUser(): User? = getUserFlow().first()

    /**
     * Keeps [user] as the signed-in user's latest state.
     */
    suspend fun updateCache(user: User) = hammerStorage.setUser(user)

    fun loggedInFlow(): Flow<Boolean> = getUserFlow().map { it != null }

    /**
     * The signed-in user; for a guest, a failure as of a request that did not go through.
     */
    private suspend fun signedInUser(): User = getUser() ?: throw IOException("No user is signed in")

    /**
     * Subscribes the signed-in user to a kind of push message, or unsubscribes; a guest has no
     * subscriptions on the back end, which fails as a request that did not go through.
     */
    suspend fun updatePush(pushSubscriptionId: PushSubscriptionId, checked: Boolean) {
        service.updatePush(signedInUser().id, pushSubscriptionId, PushSetting(checked))
    }

    /**
     * Subscribes the signed-in user to the newsletter [id], or unsubscribes; for a guest it fails as
     * a request that did not go through.
     */
    suspend fun updateNewsletterPreference(id: MailSubscriptionId, subscribed: Boolean) {
        service.updateNewsletter(signedInUser().id, id, PushSetting(subscribed))
    }

    /**
     * Gives the signed-in user [newPassword] in place of [currentPassword]; for a guest it fails as a
     * request that did not go through.
     */
    suspend fun updatePassword(currentPassword: String, newPassword: String) {
        service.updatePassword(signedInUser().id, PasswordChange(currentPassword, newPassword))
    }

    /**
     * Gives the signed-in user the delivery address [address]; for a guest it fails as a request
     * that did not go through.
     */
    suspend fun updateAddress(address: Address) {
        service.updateAddress(signedInUser().id, address)
    }
}

interface UserApiService {
    @PUT("api/v1/customers/{customerId}/push/{subscription}")
    suspend fun updatePush(@Path("customerId") customerId: Long, @Path("subscription") subscription: PushSubscriptionId, @Body setting: PushSetting)

    @PUT("api/v1/customers/{customerId}/newsletters/{newsletter}")
    suspend fun updateNewsletter(@Path("customerId") customerId: Long, @Path("newsletter") newsletter: MailSubscriptionId, @Body setting: PushSetting)

    @PUT("api/v1/customers/{customerId}/password")
    suspend fun updatePassword(@Path("customerId") customerId: Long, @Body change: PasswordChange)

    @PUT("api/v1/customers/{customerId}/address")
    suspend fun updateAddress(@Path("customerId") customerId: Long, @Body address: Address)
}

data class PushSetting(val enabled: Boolean)

data class PasswordChange(val currentPassword: String, val newPassword: String)
