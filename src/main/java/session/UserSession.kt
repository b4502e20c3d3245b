package session

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The account a phone number was found on, while a sheet tells the user of it.
 */
class UserSession {
    val userFlow = MutableStateFlow<PhoneUser?>(null)
}

/**
 * An account as the phone-exists sheet names it: its phone number, that number's country and its
 * (masked) user name.
 */
data class PhoneUser(val phoneNumber: String, val country: String, val username: String)
