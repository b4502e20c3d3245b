package nl.brasario.auctionplatform.features.profile.sections.contactinfo.presentation

import androidx.navigation.navGraphViewModels
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.phoneverify.changephonenumber.ChangePhoneNumberExistSheet

/**
 * Says which account has the number typed in the contact information: signing in to it, or taking
 * the number.
 */
class ContactInfoPhoneNumberExistSheet : ChangePhoneNumberExistSheet() {
    private val contactInfoViewModel: ContactInfoViewModel by navGraphViewModels(R.id.profileGraph) {
        defaultViewModelProviderFactory
    }

    override fun savePhoneNumber() = contactInfoViewModel.updatePhoneNumber(true)
}
