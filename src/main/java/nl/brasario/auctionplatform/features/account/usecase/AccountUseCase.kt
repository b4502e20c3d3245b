package nl.brasario.auctionplatform.features.account.usecase

import android.content.Context
import nl.brasario.auctionplatform.R
import validation.EmailValidator

/**
 * The rules of an account's e-mail address.
 */
class AccountUseCase(private val context: Context) {
    fun isValidEmail(email: String?): Boolean = EmailValidator().validate(email) == EmailValidator.Result.VALID

    /**
     * An address being typed is not wrong until it has text that is no address.
     */
    fun emailInputToVerificationResult(email: String?): EmailVerificationResult =
        if (email.isNullOrEmpty() || isValidEmail(email)) EmailVerificationResult(null, R.color.primary)
        else EmailVerificationResult(context.getString(R.string.login_error_email), R.color.error_info_background)
}

/**
 * What to show under an e-mail field: the error, if any, and the colour resource of its outline.
 */
data class EmailVerificationResult(val errorMessage: String?, val strokeColor: Int)
