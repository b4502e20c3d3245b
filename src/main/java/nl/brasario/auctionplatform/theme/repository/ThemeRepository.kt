package nl.brasario.auctionplatform.theme.repository

import holder.ValueHolder

/**
 * Reads the back end's theme through the service in [serviceHolder].
 */
class ThemeRepository(private val serviceHolder: ValueHolder)
