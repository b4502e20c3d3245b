package settingsaccess

import nl.brasario.auctionplatform.settings.HammerStorage

/**
 * Read access to the app's own settings.
 */
class SettingsReader(val hammerStorage: HammerStorage)
