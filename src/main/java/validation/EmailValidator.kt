package validation

import android.util.Patterns

/**
 * Whether a typed text is an e-mail address.
 */
class EmailValidator {
    enum class Result { VALID, INVALID }

    fun validate(email: String?): Result =
        if (email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()) Result.VALID else Result.INVALID
}
