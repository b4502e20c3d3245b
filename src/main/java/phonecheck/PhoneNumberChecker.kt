/*
 * Decides whether a typed phone number can be used and whether another account already has it. The
 * parser first turns the input into an E.164 number, then the register service is asked about that
 * number. A masked e-mail in the reply means another account holds it; no e-mail means none does.
 */
package phonecheck

import java.io.IOException
import nl.brasario.auctionplatform.features.user.usecase.PhoneCheck
import nl.brasario.auctionplatform.features.user.usecase.RegisterApiService
import phonenumber.PhoneNumberParseException
import phonenumber.PhoneNumberParser
import retrofit2.HttpException

sealed class PhoneNumberAvailability {
    object Invalid : PhoneNumberAvailability()

    object NotRegistered : PhoneNumberAvailability()

    /**
     * The check below always leaves tokenizedEmail null; only the number and the masked e-mail
     * come from it.
     */
    data class RegisteredToOtherAccount(val phoneNumber: String, val maskedEmail: String, val tokenizedEmail: String?) : PhoneNumberAvailability()
}

/**
 * Which account, if any, has a phone number typed for a country.
 */
class PhoneNumberChecker(private val parser: PhoneNumberParser, private val service: RegisterApiService) {
    suspend fun check(phoneNumber: String?, region: String?): PhoneNumberAvailability = try {
        val number = parser.parse(phoneNumber, region)
        // The service gets the parsed E.164 form, not the raw input, and RegisteredToOtherAccount
        // carries that same form.
        service.checkPhone(PhoneCheck(number)).maskedEmail
            ?.let { PhoneNumberAvailability.RegisteredToOtherAccount(number, it, null) } ?: PhoneNumberAvailability.NotRegistered
    } catch (e: PhoneNumberParseException) {
        PhoneNumberAvailability.Invalid
    } catch (e: HttpException) {
        PhoneNumberAvailability.Invalid
    } catch (e: IOException) {
        PhoneNumberAvailability.Invalid
    }
}
