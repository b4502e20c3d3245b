package basemodules

import verification.CaptchaVerifier
import verification.NotVerified
import verification.VerificationResult

/**
 * A module instance the app graph is built with; [kind] tells which of its bindings it serves.
 * The DEV environment uses one as its captcha client: DEV has no captcha, so nothing is verified.
 */
class BaseModule(val kind: Int = 0) : CaptchaVerifier {
    override suspend fun verifyWithRecaptcha(): VerificationResult = NotVerified
}
