/*
 * Checks a phone number with the back end and maps the answer or a failure onto a
 * VerificationResult.Phone.
 */
package verification

import java.io.IOException
import nl.brasario.auctionplatform.features.auctiondetail.usecase.refusal
import nl.brasario.auctionplatform.features.user.usecase.PhoneCheck
import nl.brasario.auctionplatform.features.user.usecase.RegisterApiService
import retrofit2.HttpException

/**
 * Asks the back end whether another account has a phone number already.
 */
class PhoneVerificationUseCase(private val service: RegisterApiService) {
    suspend fun verify(phoneNumber: String): VerificationResult.Phone = try {
        val owner = service.checkPhone(PhoneCheck(phoneNumber)).maskedEmail
        // A null masked e-mail means no account owns the number.
        if (owner == null) VerificationResult.Verified else VerificationResult.EmailRequired(phoneNumber, owner, null)
    } catch (e: HttpException) {
        // An HTTP error keeps the back end's refusal text. A network failure gives an Error with
        // no message, and other exceptions propagate.
        VerificationResult.Error(e.refusal())
    } catch (e: IOException) {
        VerificationResult.Error(null)
    }
}
