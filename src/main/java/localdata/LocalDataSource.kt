package localdata

import nl.brasario.auctionplatform.settings.HammerStorage

/**
 * The settings the app keeps on the device.
 */
class LocalDataSource(val hammerStorage: HammerStorage)
