package app.user

sealed class RegisterResult

/**
 * The account is made and its customer signed in.
 */
object RegisterSuccess : RegisterResult()

/**
 * The back end refused the account, with its reason when it gave one.
 */
data class RegisterFailure(val message: String?) : RegisterResult()
