package state

/**
 * What a screen's dialog says.
 */
sealed class DialogState<out T> {
    /**
     * A phone number that is linked to the account [email] already.
     */
    data class PhoneLinked(val message: Int, val phoneNumber: String, val email: String) : DialogState<Nothing>()

    /**
     * A sign-in link mailed to [email].
     */
    data class LinkSent(val email: String) : DialogState<Nothing>()

    /**
     * A request the back end refused for [reason] (null: no reason given, or not reached).
     */
    data class Refused(val reason: String?) : DialogState<Nothing>()
}
