package nl.brasario.auctionplatform.features.phoneverify.usecase

import com.brasario.models.common.user.User
import java.io.IOException
import retrofit2.HttpException
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import user.UserRepository

interface PhoneVerifyApiService {
    @POST("api/v1/customers/{customerId}/phone/code")
    suspend fun sendCode(@Path("customerId") customerId: Long, @Body request: PhoneCode)

    @POST("api/v1/customers/{customerId}/phone/verify")
    suspend fun verify(@Path("customerId") customerId: Long, @Body request: PhoneCode): User
}

data class PhoneCode(val phoneNumber: String?, val code: String? = null)

/**
 * Has the back end send a code by SMS to the signed-in customer's phone number, and verifies the
 * number with the code the customer got.
 */
class PhoneVerifyUseCase(private val service: PhoneVerifyApiService, private val userRepository: UserRepository) {
    private suspend fun customerId() = userRepository.getUser()!!.id

    suspend fun sendCode(phoneNumber: String) {
        try {
            service.sendCode(customerId(), PhoneCode(phoneNumber))
        } catch (e: HttpException) {
        } catch (e: IOException) {
        }
    }

    /**
     * Whether the back end took [code] for [phoneNumber]; the customer is then kept as the back end
     * has it, with the number verified.
     */
    suspend fun submit(phoneNumber: String?, code: String): Boolean = try {
        userRepository.updateCache(service.verify(customerId(), PhoneCode(phoneNumber, code)))
        true
    } catch (e: HttpException) {
        false
    } catch (e: IOException) {
        false
    }
}
