package com.brasario.models.user.profile.api

/**
 * A kind of push message the user can subscribe to.
 */
enum class PushSubscriptionId { AUCTION_OF_THE_DAY, OUTBID, AUCTION_ENDING }
