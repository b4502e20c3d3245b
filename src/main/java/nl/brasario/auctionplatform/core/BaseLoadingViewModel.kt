package nl.brasario.auctionplatform.core

import base.BaseViewModel

/**
 * A view model of a screen that loads before it shows.
 */
abstract class BaseLoadingViewModel : BaseViewModel()
