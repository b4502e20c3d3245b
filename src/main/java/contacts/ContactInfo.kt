package contacts

/**
 * How the customer is reached: the account's e-mail address and phone number.
 */
data class ContactInfo(val email: String?, val phoneNumber: String?)
