package magiclink

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The sign-in link's token, and the e-mail address it was sent to when the link names it.
 */
data class LoginMagicLinkFragmentArgs(val token: String, val email: String?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = LoginMagicLinkFragmentArgs(requireNotNull(bundle.getString("token")), bundle.getString("email"))
    }
}
