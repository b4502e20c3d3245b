/*
 * Lists the deployment environments analytics can target; TealiumAnalytics maps each to Tealium's
 * equivalent.
 */
package com.brasario.auctionplatform.analytics.model

enum class AnalyticsEnvironment {
    DEV, QA, PROD
}
