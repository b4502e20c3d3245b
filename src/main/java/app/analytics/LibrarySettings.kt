/*
 * Holds mutable library configuration values with defaults and gives them value semantics. equals
 * compares all nine fields, hashCode combines the same nine, and toString prints them all.
 */
package app.analytics

import com.tealium.core.LogLevel
import app.analytics.a_2

class LibrarySettings {
    var collectDispatcherEnabled : Boolean = false
    var tagManagementDispatcherEnabled : Boolean = false
    var batching : a_2 = a_2()
    var batterySaver : Boolean = false
    var wifiOnly : Boolean = false
    /**
     * The default is 900, written as 60 times 15.
     */
    var refreshInterval : Int = 60 * 15
    var disableLibrary : Boolean = false
    var logLevel : LogLevel = LogLevel.PROD
    /**
     * Null is allowed here: equals treats two nulls as equal, and hashCode counts null as 0.
     */
    var etag : String? = null
    /**
     * Fields are compared in declaration order, and the first mismatch returns false; batching
     * relies on a_2's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is LibrarySettings) return false
        if(collectDispatcherEnabled != other.collectDispatcherEnabled) return false
        if(tagManagementDispatcherEnabled != other.tagManagementDispatcherEnabled) return false
        if(batching != other.batching) return false
        if(batterySaver != other.batterySaver) return false
        if(wifiOnly != other.wifiOnly) return false
        if(refreshInterval != other.refreshInterval) return false
        if(disableLibrary != other.disableLibrary) return false
        if(logLevel != other.logLevel) return false
        if(etag != other.etag) return false
        return true
    }

    /**
     * Combines the fields step by step, multiplying the running result by 31 and counting true as
     * 1 and false as 0. With collectDispatcherEnabled true and tagManagementDispatcherEnabled
     * false, the first two steps give 1 * 31 + 0 = 31. Every field is a var, so changing one after
     * the object is stored in a hash-based collection changes its hash.
     */
    override fun hashCode(): Int {
        var result = if(collectDispatcherEnabled) 1 else 0
        result = result * 31 + if(tagManagementDispatcherEnabled) 1 else 0
        result = result * 31 + batching.hashCode()
        result = result * 31 + if(batterySaver) 1 else 0
        result = result * 31 + if(wifiOnly) 1 else 0
        result = result * 31 + refreshInterval
        result = result * 31 + if(disableLibrary) 1 else 0
        result = result * 31 + logLevel.hashCode()
        result = result * 31 + (etag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LibrarySettings(collectDispatcherEnabled=$collectDispatcherEnabled, " +
                "tagManagementDispatcherEnabled=$tagManagementDispatcherEnabled, " +
                "batching=$batching, batterySaver=$batterySaver, wifiOnly=$wifiOnly, " +
                "refreshInterval=$refreshInterval, disableLibrary=$disableLibrary, " +
                "logLevel=$logLevel, etag=$etag)"
    }
}
