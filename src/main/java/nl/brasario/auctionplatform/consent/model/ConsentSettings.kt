package nl.brasario.auctionplatform.consent.model

/**
 * The user's cookie consent per kind. [required] is false until the user has made a choice.
 */
data class ConsentSettings(
    val required: Boolean = false,
    val functional: Boolean = false,
    val analytics: Boolean = false,
    val marketing: Boolean = false,
    val socialMedia: Boolean = false,
)
