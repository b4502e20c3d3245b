/*
 * Supports the case of a phone number already linked to an account. `showPhoneLinkedDialog` posts
 * a `PhoneLinked` dialog state with the email and the number joined to a "+" prefix. `loadUser`
 * writes a `PhoneUser` straight into the session's user flow. `userState` relays the non-null
 * values of that flow as `LiveData`, so what `loadUser` writes reaches observers through
 * `userState`.
 */
package nl.brasario.auctionplatform.features.registration.phonenumberexist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import base.BaseViewModel
import kotlinx.coroutines.flow.mapNotNull
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import nl.brasario.auctionplatform.R
import session.PhoneUser
import session.UserSession
import state.DialogState
import strings.joinPrefix

internal class PhoneNumberExistViewModel(private val userSession: UserSession) : BaseViewModel() {
    /**
     * `mapNotNull` skips null users, so observers only ever receive a set user.
     */
    val userState = userSession.userFlow.mapNotNull { it }.asLiveData()
    val dialogState = MutableLiveData<DialogState.PhoneLinked>()

    fun showPhoneLinkedDialog(email: String, phoneNumber: String) {
        dialogState.value =
            DialogState.PhoneLinked(
                R.string.phoneAlreadyLinkedDialog_phoneLinkedToEmailDescription,
                joinPrefix("+", phoneNumber),
                email,
            )
    }

    /**
     * Names the account that has [phoneNumber], [username], with the country of the number.
     */
    fun loadUser(phoneNumber: String, username: String) {
        val country = try {
            // With `null` as the default region, libphonenumber can parse only numbers written in
            // international form with a leading "+"; any other number throws and leaves the
            // country null.
            PhoneNumberUtil.getInstance().getRegionCodeForNumber(PhoneNumberUtil.getInstance().parse(phoneNumber, null))
        } catch (exception: NumberParseException) {
            null
        }
        // Replaces the session's current user; `orEmpty` stores a null region as an empty string.
        userSession.userFlow.value = PhoneUser(phoneNumber, country.orEmpty(), username)
    }
}
