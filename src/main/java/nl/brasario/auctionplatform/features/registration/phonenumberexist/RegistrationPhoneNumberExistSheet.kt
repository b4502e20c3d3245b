package nl.brasario.auctionplatform.features.registration.phonenumberexist

import android.os.Bundle
import android.view.View
import androidx.navigation.navGraphViewModels
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.phonenumberexists.PhoneNumberExistSheet
import nl.brasario.auctionplatform.features.registration.presentation.RegistrationViewModel

/**
 * Tells a new user that the phone number belongs to an account already: going on registers
 * anyway, and the back end decides; otherwise the user changes the number.
 */
class RegistrationPhoneNumberExistSheet : PhoneNumberExistSheet() {
    private val registrationViewModel: RegistrationViewModel by navGraphViewModels(R.id.navigation_registration) {
        defaultViewModelProviderFactory
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        setupActions(arguments.getString("phoneNumber")!!, registrationViewModel.phoneExtension.value?.shortName.orEmpty(), arguments.getString("maskedEmail")!!)
    }

    override fun onConfirm(username: String, country: String) {
        dismiss()
        registrationViewModel.registerSkipPhoneCheck()
    }

    override fun onDismiss() = dismiss()
}
