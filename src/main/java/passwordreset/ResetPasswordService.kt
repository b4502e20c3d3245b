package passwordreset

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The back end's path to set a new password with the token of a reset link.
 */
interface ResetPasswordService {
    @POST("api/v1/auth/password-reset")
    suspend fun resetPassword(@Body request: PasswordReset): PasswordResetResult
}

data class PasswordReset(val token: String, val password: String)

/**
 * The e-mail address of the account whose password was set.
 */
data class PasswordResetResult(val email: String)
