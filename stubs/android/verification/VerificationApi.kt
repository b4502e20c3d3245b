// Stand-in for the SafetyNet API descriptor (see recaptcha.RecaptchaClient).
package verification

class VerificationApi private constructor() {
    companion object {
        @JvmField
        val api = VerificationApi()
    }
}
