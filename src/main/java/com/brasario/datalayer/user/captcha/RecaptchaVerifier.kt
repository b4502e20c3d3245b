package com.brasario.datalayer.user.captcha

import crashreporting.CrashReporter
import errors.ErrorReporter
import logging.LogForest
import recaptcha.RecaptchaClient
import tasks.awaitOrThrow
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
     * Only ApiException becomes NotVerified; any other failure from the client or awaitOrThrow
     * propagates to the caller.
     */
    override suspend fun verifyWithRecaptcha(): VerificationResult {
        return try {
            val response =
                safetyNetClient.verifyWithRecaptcha(siteKey).awaitOrThrow()
            val token = response.result.attestation?.token
            // A response without attestation or token counts as NotVerified, not as an error.
            if (token != null) VerificationSuccess(token) else NotVerified
        } catch (apiException: com.google.android.gms.common.api.ApiException) {
            errorLogger.logException(apiException)
            LogForest.tree.error(ErrorReporter.statusMessage(apiException.statusCode))
            NotVerified
        }
    }
}
