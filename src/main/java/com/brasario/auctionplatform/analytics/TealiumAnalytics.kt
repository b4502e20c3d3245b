/*
 * Sends app events and screen views to Tealium, merging the stored user and session attributes
 * into each payload. Tracking calls made before readiness go into the queue. Readiness takes both
 * the Tealium creation callback from initialize and at least one updateUserAttributes call.
 * Whichever of the two arrives last drains the queue. Queued items get the attributes current at
 * flush time, not those from when they were tracked.
 */
package com.brasario.auctionplatform.analytics

import android.app.Application
import com.brasario.auctionplatform.analytics.model.AnalyticsEnvironment
import com.brasario.auctionplatform.analytics.model.QueueItem
import analytics.Analytics
import com.tealium.core.Collectors
import com.tealium.core.Dispatchers
import com.tealium.core.Environment
import com.tealium.core.LogLevel
import com.tealium.core.Logger
import com.tealium.core.Tealium
import com.tealium.core.TealiumConfig
import com.tealium.dispatcher.TealiumEvent
import com.tealium.dispatcher.TealiumView
import nl.brasario.auctionplatform.features.main.model.AnalyticsScreen
import tracking.AnalyticsEvent

/**
 * Analytics implementation for Tealium.
 * Uses a queuing mechanism to hold events until both Tealium and user context are ready.
 */
internal class TealiumAnalytics(
    val application: Application,
    val accountName: String,
    val profileName: String,
    val environment: AnalyticsEnvironment,
    override val name: String,
) : Analytics {

    /**
     * Assigned in initialize; any send before that would fail, which is why isReady also checks
     * that it is initialized.
     */
    lateinit var tealium: Tealium

    // Readiness flags for lazy initialization
    var tealiumReady: Boolean = false
    /**
     * Set once by updateUserAttributes and never cleared, even by reset.
     */
    var contextSet: Boolean = false

    // User context and session data
    var userAttributes: Map<String, Any?> = emptyMap()
    var sessionAttributes: Map<String, Any?> = emptyMap()

    /**
     * Keeps tracking calls in arrival order until flushQueue sends them.
     */
    val queue = mutableListOf<QueueItem>()

    override fun initialize() {
        // The when is exhaustive, so adding an AnalyticsEnvironment value will not compile until
        // it is mapped here.
        val tealiumEnvironment = when (environment) {
            AnalyticsEnvironment.DEV -> Environment.DEV
            AnalyticsEnvironment.QA -> Environment.QA
            AnalyticsEnvironment.PROD -> Environment.PROD
        }
        val config = TealiumConfig(
            application,
            accountName,
            profileName,
            tealiumEnvironment,
            collectors = mutableSetOf(Collectors.App),
            dispatchers = mutableSetOf(Dispatchers.Collect, Dispatchers.TagManagement, Dispatchers.RemoteCommands),
        )

        // The isInitialized check in isReady covers the callback running before create's result
        // has been assigned to tealium.
        tealium = Tealium.create("tealium", config) {
            Logger.logLevel = LogLevel.PROD
            tealiumReady = true
            // Check if queued events can be sent, this is only possible if Tealium and user context is initialized
            if (isReady()) flushQueue()
        }
    }

    /**
     * Does nothing, so attributes, readiness flags and queued items all survive a reset.
     */
    override fun reset() = Unit

    override fun updateUserAttributes(attributes: Map<String, Any?>) {
        userAttributes = attributes
        contextSet = true
        // Check if queued events can be sent, this is only possible if Tealium and user context is initialized
        if (isReady()) flushQueue()
    }

    /**
     * Replaces the whole map and does not affect readiness; later sends, including flushed queue
     * items, pick up the new values.
     */
    override fun updateSessionAttributes(attributes: Map<String, Any?>) {
        sessionAttributes = attributes
    }

    /**
     * Before readiness the event is queued, and nothing is dropped here.
     */
    override fun trackEvent(event: AnalyticsEvent) {
        if (isReady()) {
            sendEvent(event.name, event.properties)
        } else {
            queue.add(QueueItem.Event(event))
        }
    }

    override fun trackScreenView(screenView: AnalyticsScreen) {
        if (isReady()) {
            sendScreenView(mapOf("screen_name" to screenView.screenName))
        } else {
            queue.add(QueueItem.ScreenView(screenView))
        }
    }

    fun isReady(): Boolean {
        return tealiumReady && contextSet && ::tealium.isInitialized
    }

    /**
     * Items are sent in the order they were queued. If a send throws, runCatching stops the loop
     * and holds the failure in the returned Result.
     */
    fun flushQueue() = runCatching {
        queue.forEach { queueItem ->
            when (queueItem) {
                is QueueItem.Event -> sendEvent(queueItem.event.name, queueItem.event.properties)
                is QueueItem.ScreenView -> sendScreenView(mapOf("screen_name" to queueItem.view.screenName))
            }
        }
    }.also {
        // Runs even after a failure, so items after the one that threw are discarded, not retried.
        queue.clear()
    }

    fun sendEvent(name: String, eventAttributes: Map<String, Any?>) {
        // On duplicate keys the later map wins: event attributes beat event_name, which beats
        // session, which beats user. For example, user {"country":"NL"} with session
        // {"country":"BE"} sends "BE".
        val dispatchData = (userAttributes + sessionAttributes + ("event_name" to name)) + eventAttributes
        tealium.track(TealiumEvent(name, dispatchData))
    }

    fun sendScreenView(screenAttributes: Map<String, Any?>) {
        // Both callers always put screen_name in screenAttributes, so the view title below is the
        // screen name.
        val dispatchData = (userAttributes + sessionAttributes + ("event" to "page")) + screenAttributes
        tealium.track(TealiumView(screenAttributes["screen_name"].toString(), dispatchData))
    }
}
