/*
 * Click handler that asks the fragment's profile view model to fetch the user into its profile
 * state, unless a loaded profile is already there.
 */
package nl.brasario.auctionplatform.features.profile.presentation

import android.view.View
import state.Resource

class FetchUserClickListener(fragment: ProfileFragment) : View.OnClickListener {

    private val viewModel by fragment.viewModelLazy

    override fun onClick(view: View) {
        val state = viewModel.profileState
        // Only fetch while no profile has been loaded yet
        if (state.value is Resource<*>) {
            return
        }

        val action = viewModel.fetchUserAction()
        viewModel.loadInto(state, action)
    }
}
