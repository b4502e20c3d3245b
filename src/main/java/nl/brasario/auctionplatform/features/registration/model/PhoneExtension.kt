package nl.brasario.auctionplatform.features.registration.model

/**
 * A phone number's country: its region code, as libphonenumber reads it, and its dialling code.
 */
enum class PhoneExtension(val shortName: String, val prefix: String) {
    NL("NL", "+31"),
    BE("BE", "+32"),
    DE("DE", "+49"),
}
