package registration

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The e-mail address the new account is for.
 */
data class RegistrationFragmentArgs(val mailAddress: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = RegistrationFragmentArgs(requireNotNull(bundle.getString("mailAddress")))
    }
}
