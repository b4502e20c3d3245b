package completeprofile

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import nl.brasario.auctionplatform.R

/**
 * To the phone verification of the number [token] that the profile has just been given, with a code
 * sent to it at once.
 */
class NavigateWithTokenAction(val token: String) : NavDirections {
    override val actionId: Int = R.id.action_global_phoneVerify

    override val arguments: Bundle = bundleOf(
        "phoneNumber" to token,
        "requestVerificationCode" to true,
        "performProfileCompletedCheckBeforeVerification" to false,
    )
}
