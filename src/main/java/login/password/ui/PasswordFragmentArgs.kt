/*
 * Rebuilds the password screen's navigation argument from a Bundle and requires a non-null
 * mailAddress string.
 */
package login.password.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class PasswordFragmentArgs(
    val mailAddress: String,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PasswordFragmentArgs {
            // A missing key and a key holding null fail with different messages, and both throw
            // IllegalArgumentException instead of falling back to a default.
            if (!bundle.containsKey("mailAddress")) {
                throw IllegalArgumentException("Required argument \"mailAddress\" is missing and does not have an android:defaultValue")
            }
            val mailAddress = bundle.getString("mailAddress")
                ?: throw IllegalArgumentException("Argument \"mailAddress\" is marked as non-null but was passed a null value.")
            return PasswordFragmentArgs(mailAddress)
        }
    }
}
