package verification

/**
 * Proves to the back end that a person, not a script, sends a form.
 */
interface CaptchaVerifier {
    suspend fun verifyWithRecaptcha(): VerificationResult
}

sealed class VerificationResult {
    /**
     * What the back end says of a phone number.
     */
    sealed class Phone : VerificationResult()

    /**
     * A phone number no other account has.
     */
    object Verified : Phone()

    /**
     * A phone number of the account with the (masked) e-mail address [email].
     */
    data class EmailRequired(val phoneNumber: String, val email: String, val tokenizedEmail: String?) : Phone()

    data class Error(val message: String?) : Phone()
}

data class VerificationSuccess(val token: String) : VerificationResult()

object NotVerified : VerificationResult()
