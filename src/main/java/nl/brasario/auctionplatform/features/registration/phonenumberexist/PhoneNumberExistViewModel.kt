package nl.brasario.auctionplatform.features.registration.phonenumberexist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import base.BaseViewModel
import kotlinx.coroutines.flow.mapNotNull
import nl.VakantieVeilingen.android.R
import session.UserSession
import state.DialogState
import strings.joinPrefix

internal class PhoneNumberExistViewModel(userSession: UserSession) : BaseViewModel() {
    /**
     * Null users are dropped, so observers keep the last non-null user.
     */
    val userState = userSession.userFlow.mapNotNull { it }.asLiveData()
    val dialogState = MutableLiveData<DialogState.PhoneLinked>()

    /**
     * LiveData's value setter must run on the main thread. Each call replaces the previous dialog
     * state.
     */
    fun showPhoneLinkedDialog(email: String, phoneNumber: String) {
        dialogState.value =
            DialogState.PhoneLinked(
                R.string.phoneAlreadyLinkedDialog_phoneLinkedToEmailDescription,
                joinPrefix("+", phoneNumber),
                email,
            )
    }
}
