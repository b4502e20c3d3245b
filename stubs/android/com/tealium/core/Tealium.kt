// Stand-in for Tealium's analytics library (com.tealium:kotlin-core and its dispatchers), which is
// not served here: only the members the app calls. Nothing is sent anywhere; each tracked call is
// written to the Android log and kept in [Tealium.dispatches].
package com.tealium.core

import android.app.Application
import android.util.Log
import com.tealium.dispatcher.Dispatch

enum class Environment { DEV, QA, PROD }

enum class LogLevel { DEV, QA, PROD, SILENT }

object Logger {
    var logLevel = LogLevel.DEV
}

/**
 * What the library collects by itself, or where it sends: named only.
 */
class CollectorFactory(val name: String)

class DispatcherFactory(val name: String)

object Collectors {
    val App = CollectorFactory("App")
}

object Dispatchers {
    val Collect = DispatcherFactory("Collect")
    val TagManagement = DispatcherFactory("TagManagement")
    val RemoteCommands = DispatcherFactory("RemoteCommands")
}

class TealiumConfig(
    val application: Application,
    val accountName: String,
    val profileName: String,
    val environment: Environment,
    val dataSourceId: String? = null,
    val collectors: MutableSet<CollectorFactory> = mutableSetOf(),
    val dispatchers: MutableSet<DispatcherFactory> = mutableSetOf(),
)

class Tealium private constructor(val name: String, val config: TealiumConfig) {
    val dispatches = mutableListOf<Dispatch>()

    fun track(dispatch: Dispatch) {
        dispatches += dispatch
        if (Logger.logLevel != LogLevel.SILENT) Log.d("Tealium", "$name: ${dispatch.name} ${dispatch.data}")
    }

    companion object {
        private val instances = mutableMapOf<String, Tealium>()

        /**
         * Makes the instance [name], kept until replaced, and runs [onReady] on it.
         */
        fun create(name: String, config: TealiumConfig, onReady: (Tealium.() -> Unit)? = null): Tealium =
            Tealium(name, config).also {
                instances[name] = it
                onReady?.invoke(it)
            }

        operator fun get(name: String) = instances[name]
    }
}
