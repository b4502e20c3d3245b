package redirect

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The redirect dialog's argument: the web address it leads to.
 */
data class RedirectDialogArgs(val destinationUrl: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = RedirectDialogArgs(requireNotNull(bundle.getString("destinationUrl")))
    }
}
