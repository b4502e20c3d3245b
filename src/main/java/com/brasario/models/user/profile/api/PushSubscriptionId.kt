package com.brasario.models.user.profile.api

/**
 * A kind of push message the user can subscribe to.
 */
enum class PushSubscriptionId {
    AUCTION_OF_THE_DAY, ALL, YOUR_AUCTIONS, BIDDING_REMINDER, WATCH_LIST_OPENING_SOON, WATCH_LIST_UPDATES, PICK_UP_STATUS, NEWS_AND_OFFERS
}
