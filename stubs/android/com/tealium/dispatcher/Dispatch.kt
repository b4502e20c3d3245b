// Part of the stand-in for Tealium's analytics library (see com.tealium.core.Tealium).
package com.tealium.dispatcher

/**
 * One tracked call: an event or a view, with its data.
 */
sealed class Dispatch(val name: String, val data: Map<String, Any?>)

class TealiumEvent(eventName: String, data: Map<String, Any?> = emptyMap()) : Dispatch(eventName, data)

class TealiumView(viewName: String, data: Map<String, Any?> = emptyMap()) : Dispatch(viewName, data)
