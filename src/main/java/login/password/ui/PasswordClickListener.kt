/*
 * Handles clicks on the password screen, choosing the action by kind. Kind 0 logs in and tracks
 * the same event as the keyboard done action, kind 1 asks the view model's navigator to open its
 * link URL, and any other kind navigates to onboarding.
 */
package login.password.ui

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import navdata.OpenExternalUrl
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.login.password.presentation.PasswordFragment
import tracking.TrackingEvent

class PasswordClickListener(
    val fragment: PasswordFragment,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                fragment.viewModel.login()
                val analytics = fragment.viewModel
                analytics.analytics.track(TrackingEvent("Login", "LoginButtonNormal"))
            }
            1 -> {
                val analytics = fragment.viewModel
                analytics.navigator.navigate(OpenExternalUrl(analytics.links.url))
            }
            else -> {
                val navController = fragment.findNavController()
                val mailAddress = fragment.navArgs.mailAddress
                val bundle = Bundle()
                // The address read from the nav args is passed under the key "email", not
                // "mailAddress", so the destination has to read "email".
                bundle.putString("email", mailAddress)
                navController.navigate(R.id.action_password2_to_onboarding2, bundle, null, null)
            }
        }
    }
}
