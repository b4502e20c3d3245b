package com.brasario.models.user.profile

import java.io.Serializable

/**
 * The kinds of push message the user subscribed to, one flag a kind of
 * [com.brasario.models.user.profile.api.PushSubscriptionId].
 */
data class PushNotificationSubscriptions(
    val all: Boolean = false,
    val yourAuctions: Boolean = false,
    val biddingReminder: Boolean = false,
    val watchListOpeningSoon: Boolean = false,
    val watchListUpdates: Boolean = false,
    val pickUpStatus: Boolean = false,
    val newsAndOffers: Boolean = false,
) : Serializable
