/*
 * Holds the two navigation steps of the phone-number change screen. One step opens the in-use
 * sheet with the number and the other account's masked e-mail as arguments. The other step goes
 * back through the view model's navigator once the number is saved.
 */
package phonenav

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import kotlinx.coroutines.CoroutineScope
import navdata.NavigateBack
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.phoneverify.changephonenumber.ChangePhoneNumberViewModel

/**
 * To the sheet that says which account has [phoneNumber] already.
 */
class PhoneInUseDirections(phoneNumber: String, maskedEmail: String, tokenizedEmail: String?) : NavDirections {
    override val actionId: Int = R.id.action_changePhoneNumber_to_phoneInUse

    /**
     * The sheet reads these keys by name, and tokenizedEmail may go in as null.
     */
    override val arguments: Bundle =
        bundleOf("phoneNumber" to phoneNumber, "mailAddress" to maskedEmail, "tokenizedEmail" to tokenizedEmail)
}

/**
 * Leaves the number change once the number is saved.
 */
class PhoneNumberUpdatedAction(private val viewModel: ChangePhoneNumberViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.navigator.navigate(NavigateBack(R.id.change_phone_number_root))
}
