// Stand-in for Google's SafetyNet reCAPTCHA client, which is not served here: only the members
// the app calls. It asks no one; it answers each verification with a token made on the device.
package recaptcha

import android.app.Activity
import android.content.Context
import apiclient.ApiSettings
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import verification.VerificationApi

class RecaptchaClient(
    val context: Context,
    val activity: Activity?,
    val api: VerificationApi,
    val options: Any?,
    val settings: ApiSettings,
) {
    fun verifyWithRecaptcha(siteKey: String): Task<RecaptchaTokenResponse> =
        Tasks.forResult(RecaptchaTokenResponse(RecaptchaResult(Attestation("$siteKey:${UUID.randomUUID()}"))))
}

class RecaptchaTokenResponse(val result: RecaptchaResult)

class RecaptchaResult(val attestation: Attestation?)

class Attestation(val token: String?)
