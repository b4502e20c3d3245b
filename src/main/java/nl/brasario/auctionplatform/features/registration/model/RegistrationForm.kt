package nl.brasario.auctionplatform.features.registration.model

/**
 * What the sign-in and registration screens have collected so far, kept between them.
 */
data class RegistrationForm(
    val email: String? = null,
    val name: String? = null,
    val lastName: String? = null,
    val phoneNumber: String? = null,
    val newsletter: Boolean = false,
    val phoneExtension: PhoneExtension? = null,
)
