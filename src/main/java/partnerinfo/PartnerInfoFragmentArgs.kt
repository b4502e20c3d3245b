package partnerinfo

import android.os.Bundle
import androidx.navigation.NavArgs
import com.brasario.models.auction.partnerinfo.PartnerInfo

/**
 * The partner sheet's arguments: the partner itself, or the creditor number to load it by.
 */
class PartnerInfoFragmentArgs(val partnerInfo: PartnerInfo?, val creditorNumber: String?) : NavArgs {
    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle) =
            PartnerInfoFragmentArgs(bundle.getParcelable("partnerInfo"), bundle.getString("creditorNumber"))
    }
}
