package completeprofile

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the complete-profile flow's phone-number-exists sheet: the account that has the
 * number, and the number.
 */
data class PhoneNumberExistArgs(val mailAddress: String?, val tokenizedEmail: String?, val phoneNumber: String?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            PhoneNumberExistArgs(bundle.getString("mailAddress"), bundle.getString("tokenizedEmail"), bundle.getString("phoneNumber"))
    }
}
