// Stand-in for the Urban Airship push SDK, which is not served here: only the members the app
// calls. It registers with no push service; it keeps the state it is given.
package com.urbanairship

import android.app.Application

class UAirship private constructor(val application: Application) {
    var isDataCollectionEnabled = false

    companion object {
        private var instance: UAirship? = null

        @JvmStatic
        fun takeOff(application: Application) {
            if (instance == null) instance = UAirship(application)
        }

        @JvmStatic
        fun shared(): UAirship = checkNotNull(instance) { "takeOff was not called" }
    }
}
