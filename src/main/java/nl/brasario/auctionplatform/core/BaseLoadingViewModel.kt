package nl.brasario.auctionplatform.core

import androidx.lifecycle.ViewModel

/**
 * A view model of a screen that loads before it shows.
 */
abstract class BaseLoadingViewModel : ViewModel()
