package verification

/**
 * Proves to the back end that a person, not a script, sends a form.
 */
interface CaptchaVerifier {
    suspend fun verifyWithRecaptcha(): VerificationResult
}

sealed class VerificationResult

data class VerificationSuccess(val token: String) : VerificationResult()

object NotVerified : VerificationResult()
