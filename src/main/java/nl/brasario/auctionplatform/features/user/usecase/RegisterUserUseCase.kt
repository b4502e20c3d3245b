package nl.brasario.auctionplatform.features.user.usecase

import app.user.RegisterFailure
import app.user.RegisterResult
import app.user.RegisterSuccess
import java.io.IOException
import magiclink.MagicLinkSession
import nl.brasario.auctionplatform.features.auctiondetail.usecase.refusal
import retrofit2.HttpException
import retrofit2.http.Body
import retrofit2.http.POST
import token.TokenStore

interface RegisterApiService {
    @POST("api/v1/auth/register")
    suspend fun register(@Body request: Registration): MagicLinkSession

    @POST("api/v1/auth/phone")
    suspend fun checkPhone(@Body request: PhoneCheck): PhoneOwner
}

data class Registration(
    val email: String,
    val password: String,
    val firstName: String,
    val lastName: String,
    val phoneNumber: String,
    val newsletter: Boolean,
    val recaptchaToken: String,
)

data class PhoneCheck(val phoneNumber: String)

/**
 * The masked e-mail address of the account that has a phone number, or null when none has it.
 */
data class PhoneOwner(val maskedEmail: String?)

/**
 * Makes an account and signs its customer in.
 */
class RegisterUserUseCase(private val service: RegisterApiService, private val tokenStore: TokenStore) {
    suspend operator fun invoke(
        email: String,
        password: String,
        name: String,
        lastName: String,
        mobilePhone: String,
        newsletter: Boolean,
        recaptchaToken: String,
    ): RegisterResult = try {
        val session = service.register(Registration(email, password, name, lastName, mobilePhone, newsletter, recaptchaToken))
        tokenStore.store(session.token, session.user)
        RegisterSuccess
    } catch (e: HttpException) {
        RegisterFailure(e.refusal())
    } catch (e: IOException) {
        RegisterFailure(null)
    }

    /**
     * The masked e-mail address of the account that already has [mobilePhone]; null when none has
     * it or the back end can't tell.
     */
    suspend fun phoneNumberOwner(mobilePhone: String): String? = try {
        service.checkPhone(PhoneCheck(mobilePhone)).maskedEmail
    } catch (e: HttpException) {
        null
    } catch (e: IOException) {
        null
    }
}
