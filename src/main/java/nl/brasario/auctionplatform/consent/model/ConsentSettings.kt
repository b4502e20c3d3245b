package nl.brasario.auctionplatform.consent.model

/**
 * The user's cookie consent. [required] is false until the user has chosen.
 */
data class ConsentSettings(val required: Boolean = false)
