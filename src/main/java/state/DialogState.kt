package state

/**
 * What a screen's dialog says.
 */
sealed class DialogState<out T> {
    /**
     * A phone number that is linked to the account [email] already.
     */
    data class PhoneLinked(val message: Int, val phoneNumber: String, val email: String) : DialogState<Nothing>()
}
