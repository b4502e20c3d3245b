/*
 * Calls the customer profile endpoints with the signed-in user's id, read from UserRepository on
 * every call. ProfileApi is the layer callers use: fetching turns HTTP and network errors into
 * null, while both updates let them reach the caller.
 */
package profiledata

import com.brasario.models.common.user.User
import com.brasario.models.user.profile.UserProfile
import com.brasario.models.user.profile.personalinfo.PersonalInfo
import java.io.IOException
import retrofit2.HttpException
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import user.UserRepository

interface ProfileApiService {
    @GET("api/v1/customers/{customerId}/profile")
    suspend fun fetchProfile(@Path("customerId") customerId: Long): UserProfile

    @PUT("api/v1/customers/{customerId}/personal-info")
    suspend fun updatePersonalInfo(@Path("customerId") customerId: Long, @Body personalInfo: PersonalInfo): User

    @PUT("api/v1/customers/{customerId}/phone")
    suspend fun savePhoneNumber(@Path("customerId") customerId: Long, @Body phoneNumber: PhoneNumberChange): User
}

data class PhoneNumberChange(val phoneNumber: String, val override: Boolean)

/**
 * The signed-in customer's profile on the back end; each call answers with the customer as the
 * back end then has it.
 */
class ProfileApi(private val service: ProfileApiService, private val userRepository: UserRepository) {
    /**
     * The !! throws when nobody is signed in, so every call here needs a signed-in user.
     */
    private suspend fun customerId() = userRepository.getUser()!!.id

    /**
     * Null when the back end can't be reached or refuses.
     */
    suspend fun fetchProfile(): UserProfile? = try {
        // Only non-2xx responses and IOExceptions are caught; any other exception still reaches
        // the caller.
        service.fetchProfile(customerId())
    } catch (e: HttpException) {
        null
    } catch (e: IOException) {
        null
    }

    /**
     * Unlike fetchProfile, HTTP and network failures propagate to the caller.
     */
    suspend fun updatePersonalInfo(personalInfo: PersonalInfo): User = service.updatePersonalInfo(customerId(), personalInfo)

    /**
     * The number and the override flag are sent together as the request body.
     */
    suspend fun savePhoneNumber(phoneNumber: String, override: Boolean): User =
        service.savePhoneNumber(customerId(), PhoneNumberChange(phoneNumber, override))
}

class ProfileDataSource(val api: ProfileApi)
