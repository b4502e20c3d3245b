/*
 * Shows the sheet for a phone number that already exists, passing the base class the address,
 * tokenized email and number from the navigation arguments. The base class's actions either go to
 * the login sheet or save the number through the complete-profile view model.
 */
package nl.brasario.auctionplatform.features.completeyourprofile.presentation

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import completeprofile.PhoneExistSheetBase
import completeprofile.PhoneNumberExistArgs
import nl.brasario.auctionplatform.R

class CompleteProfilePhoneNumberExistSheet() : PhoneExistSheetBase() {
    /**
     * Scoped to the complete_profile_root graph, so this is the same view model instance that
     * CompleteProfileSheet uses, and saving acts on its entered number.
     */
    val parentViewModel: CompleteProfileViewModel by navGraphViewModels(R.id.complete_profile_root) {
        defaultViewModelProviderFactory
    }
    val args: PhoneNumberExistArgs by navArgs()

    override fun navigateToLogin(mailAddress: String?, tokenizedEmail: String?) {
        val bundle = Bundle()
        // The login sheet opens with its login button hidden and receives both email values, which
        // may be null.
        bundle.putBoolean("showLoginButton", false)
        bundle.putString("mailAddress", mailAddress)
        bundle.putString("tokenizedEmail", tokenizedEmail)
        findNavController().navigate(R.id.action_global_loginSheet, bundle, null, null)
    }

    override fun savePhoneNumber() {
        parentViewModel.savePhoneNumber()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews(args.mailAddress, args.tokenizedEmail, args.phoneNumber)
    }
}
