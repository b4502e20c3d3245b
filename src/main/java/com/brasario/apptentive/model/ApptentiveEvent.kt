/*
 * Pairs each tracked app action with the event name string it is reported under.
 */
package com.brasario.apptentive.model

enum class ApptentiveEvent(val eventName: String) {
    VIEW_HOME("homeViewed"),
    VIEW_AUCTION("auctionOpened"),
    PLACE_BID("bidPlaced")
}
