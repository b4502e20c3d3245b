/*
 * Handles clicks on a profile screen. Kind 0 navigates up through the fragment's nav controller,
 * and any other kind sends a NavigateBack command holding a fixed action id. The clicked view is
 * ignored.
 */
package app.ui

import navcommand.NavigateBack
import android.view.View
import directions.ActionDirections
import navutil.NavUtil
import nl.brasario.auctionplatform.features.profile.presentation.ProfileFragment

class ProfileClickListener(
    @JvmField val fragment: ProfileFragment,
    @JvmField val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> NavUtil.navController(fragment).navigateUp()
            else -> fragment.navigator.navigate(NavigateBack(ActionDirections(2131427467)))
        }
    }
}
