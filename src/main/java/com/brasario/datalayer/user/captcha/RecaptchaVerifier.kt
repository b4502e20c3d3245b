/*
 * Turns a recaptcha client call for the configured site key into a VerificationResult: the awaited
 * response's attestation token yields VerificationSuccess, while a missing token or an
 * ApiException yields NotVerified.
 */
package com.brasario.datalayer.user.captcha

import com.google.android.gms.common.api.CommonStatusCodes
import crash.CrashReporter
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import recaptcha.RecaptchaClient
import verification.CaptchaVerifier
import verification.NotVerified
import verification.VerificationResult
import verification.VerificationSuccess

/**
 * Performs the recaptcha verification via Google's SafetyNet Api
 */
internal class RecaptchaVerifier(
    private val siteKey: String,
    private val safetyNetClient: RecaptchaClient,
    private val errorLogger: CrashReporter,
) : CaptchaVerifier {

    /**
     * Only ApiException becomes NotVerified; any other failure from the client or await
     * propagates to the caller.
     */
    override suspend fun verifyWithRecaptcha(): VerificationResult {
        return try {
            val response =
                safetyNetClient.verifyWithRecaptcha(siteKey).await()
            // A null attestation and a null token both end as NotVerified, and neither is logged.
            val token = response.result.attestation?.token
            if (token != null) VerificationSuccess(token) else NotVerified
        } catch (apiException: com.google.android.gms.common.api.ApiException) {
            errorLogger.recordException(apiException)
            // Logs only the readable name of the status code, since the full exception already
            // went to the crash reporter.
            Timber.e(CommonStatusCodes.getStatusCodeString(apiException.statusCode))
            NotVerified
        }
    }
}
