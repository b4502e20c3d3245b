package nl.brasario.auctionplatform.features.deleteaccount.presentation

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The e-mail address of the account that was deleted.
 */
data class AccountDeletedSheetArgs(val email: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AccountDeletedSheetArgs(requireNotNull(bundle.getString("email")))
    }
}
