/*
 * A view model that holds a repository and analytics, with no body.
 */
package nl.brasario.auctionplatform.features.main

import analytics.Analytics
import base.BaseViewModel
import data.AppRepository

class AnalyticsViewModel(private val repository: AppRepository, private val analytics: Analytics) : BaseViewModel()
