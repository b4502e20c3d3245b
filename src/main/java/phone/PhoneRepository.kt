package phone

import androidx.core.os.bundleOf
import java.io.IOException
import navdata.NavigateToDestination
import navigation.Navigator
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.auctiondetail.usecase.refusal
import nl.brasario.auctionplatform.settings.HammerStorage
import nl.brasario.auctionplatform.settings.setUser
import phonenumber.PhoneNumberParseException
import phonenumber.PhoneNumberParser
import profiledata.ProfileDataSource
import retrofit2.HttpException

enum class PhoneValidity { VALID, INVALID }

/**
 * Whether a phone number typed for a country is a real number there.
 */
class PhoneNumberValidator(private val parser: PhoneNumberParser) {
    fun validate(phoneNumber: String?, region: String?): PhoneValidity = if (parser.format(phoneNumber, region) == null) PhoneValidity.INVALID else PhoneValidity.VALID
}

/**
 * A phone number typed for a country as an international (E.164) number, or null when it is none.
 */
class PhoneNumberFormatter(private val parser: PhoneNumberParser) {
    fun format(phoneNumber: String?, region: String?): String? = parser.format(phoneNumber, region)
}

private fun PhoneNumberParser.format(phoneNumber: String?, region: String?) =
    try { parse(phoneNumber, region) } catch (e: PhoneNumberParseException) { null }

sealed class PhoneCheckResult {
    data class Valid(val phoneNumber: String) : PhoneCheckResult()

    data class Invalid(val message: String?) : PhoneCheckResult()

    object NeedsOverride : PhoneCheckResult()

    object AlwaysOverride : PhoneCheckResult()
}

sealed class PhoneUpdateResult {
    object Success : PhoneUpdateResult()

    /**
     * Changed to the number [value], which its SMS code verifies.
     */
    data class VerificationRequired(val value: String) : PhoneUpdateResult()

    object PhoneNumberInUse : PhoneUpdateResult()

    data class Error(val message: String?) : PhoneUpdateResult()
}

/**
 * The signed-in customer's phone number on the back end.
 */
class PhoneRepository(private val profileDataSource: ProfileDataSource, private val hammerStorage: HammerStorage) {
    /**
     * Gives the customer [phoneNumber], taking it from another account when [override] is set, and
     * keeps the customer as the back end then has it.
     */
    suspend fun check(phoneNumber: String, override: Boolean): PhoneCheckResult =
        when (val result = updatePhoneNumber(phoneNumber, override)) {
            is PhoneUpdateResult.Error -> PhoneCheckResult.Invalid(result.message)
            PhoneUpdateResult.PhoneNumberInUse -> PhoneCheckResult.NeedsOverride
            else -> PhoneCheckResult.Valid(phoneNumber)
        }

    /**
     * Changes the customer's number to [phoneNumber], taken from another account only when [force]
     * is set; a number not verified yet then needs its SMS code.
     */
    suspend fun updatePhoneNumber(phoneNumber: String, force: Boolean): PhoneUpdateResult = try {
        val user = profileDataSource.api.savePhoneNumber(phoneNumber, force)
        hammerStorage.setUser(user)
        if (user.verifiedPhoneNumber == phoneNumber) PhoneUpdateResult.Success else PhoneUpdateResult.VerificationRequired(phoneNumber)
    } catch (e: HttpException) {
        if (e.code() == 409) PhoneUpdateResult.PhoneNumberInUse else PhoneUpdateResult.Error(e.refusal())
    } catch (e: IOException) {
        PhoneUpdateResult.Error(null)
    }
}

/**
 * Asks the user whether a phone number of another account becomes theirs.
 */
class PhoneRepositoryHelper(private val navigator: Navigator) {
    fun showPhoneNumberOverride(phoneNumber: String) =
        navigator.navigate(NavigateToDestination(R.id.action_completeProfile_to_phoneNumberExist, bundleOf("phoneNumber" to phoneNumber)))
}
