package consent

import nl.brasario.auctionplatform.consent.repository.ConsentRepository

/**
 * Hands the consent repository to the screens that follow consent.
 */
class ConsentContainer(val repository: ConsentRepository)
