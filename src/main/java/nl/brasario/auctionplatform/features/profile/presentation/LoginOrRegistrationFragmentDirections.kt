package nl.brasario.auctionplatform.features.profile.presentation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import nl.brasario.auctionplatform.R

/**
 * Where the sign-in goes on to: the personal data a customer still has to give.
 */
object LoginOrRegistrationFragmentDirections {
    fun navproceedpersonaldata(): NavDirections = ActionOnlyNavDirections(R.id.navproceedpersonaldata)
}
