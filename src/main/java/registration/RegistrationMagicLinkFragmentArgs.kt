package registration

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The address to mail a sign-in link to, the link's token if any, and whether to offer signing in.
 */
data class RegistrationMagicLinkFragmentArgs(val email: String, val magicLinkToken: String?, val showLogin: Boolean) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = RegistrationMagicLinkFragmentArgs(
            requireNotNull(bundle.getString("email")), bundle.getString("magicLinkToken"), bundle.getBoolean("showLogin"),
        )
    }
}
