package session

import nl.brasario.auctionplatform.settings.HammerStorage

/**
 * The user's session with the back end, kept in the app's settings.
 */
class SessionRepository(val hammerStorage: HammerStorage)
