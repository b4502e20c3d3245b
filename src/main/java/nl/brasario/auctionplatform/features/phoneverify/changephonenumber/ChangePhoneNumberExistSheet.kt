/*
 * Fills the shared phone-exists sheet from its navigation arguments and gives it two actions for
 * the change-number flow. One goes to the login sheet. The other saves the number anyway, through
 * the view model that the whole change_phone_number_root graph shares.
 */
package nl.brasario.auctionplatform.features.phoneverify.changephonenumber

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import completeprofile.PhoneExistSheetBase
import completeprofile.PhoneNumberExistArgs
import nl.brasario.auctionplatform.R

/**
 * Says which account has the new phone number already: signing in to it, or taking the number.
 */
open class ChangePhoneNumberExistSheet : PhoneExistSheetBase() {
    private val parentViewModel: ChangePhoneNumberViewModel by navGraphViewModels(R.id.change_phone_number_root) {
        defaultViewModelProviderFactory
    }

    /**
     * Both address arguments go unused here, because the global action opens the login sheet
     * without them.
     */
    override fun navigateToLogin(mailAddress: String?, tokenizedEmail: String?) = findNavController().navigate(R.id.action_global_loginSheet)

    override fun savePhoneNumber() = parentViewModel.updatePhoneNumber(true)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = PhoneNumberExistArgs.fromBundle(requireArguments())
        setUpViews(args.mailAddress, args.tokenizedEmail, args.phoneNumber)
    }
}
