/*
 * Acts as a marker info-window adapter and also as a holder of two loosely typed fields, whose
 * contents depend on which constructor ran. Each method casts those fields to what one constructor
 * stores. getInfoContents needs the LayoutInflater constructor, startIfListening needs the
 * listener-set constructor, and decodeArgument needs the handle-and-type-map constructor. Calling
 * a method on an instance built another way throws ClassCastException.
 */
package app.map

import V2.t_2
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.X_2
import app.mapinfo.MarkerPopupAdapter
import app.markers.MapMarker
import app.tracking.AnalyticsTracker
import com.brasario.models.auction.category.Category
import com.google.android.gms.maps.model.Marker
import java.io.IOException
import java.util.concurrent.ScheduledExecutorService
import app.map.i_2
import app.map.l_2
import app.map.o_2
import o2.I_2

// Both fields hold different kinds of state depending on the constructor that built the instance.
class MapInfoAdapter: MarkerPopupAdapter {
    val inflater: Any?
    var markers: Any?

    constructor(handle: X_2, typeMap: LinkedHashMap<*, *>) {
        inflater = handle
        markers = typeMap
    }

    constructor(inflater: LayoutInflater) {
        this.inflater = inflater
        // With this empty list, getInfoContents finds no match: title and snippet are both null,
        // so it returns null.
        markers = emptyList<MapMarker>()
    }

    constructor(analytics: AnalyticsTracker, allAuctions: Category) {
        inflater = analytics
        markers = allAuctions
    }

    constructor(owner: Any?) {
        inflater = owner
        // Records the thread that ran this constructor.
        markers = Thread.currentThread()
    }

    constructor(
        component: j8.f_2, provider: O8.e_2, handler: i_2, store: m9.d_2, context: Context,
        name: String, settings: l_2, executor: ScheduledExecutorService
    ) {
        // The set is stored in inflater and also handed to o_2; startIfListening checks this
        // stored set.
        val listeners = LinkedHashSet<Any>()
        inflater = listeners
        markers = o_2(component, provider, handler, store, context, name, listeners, settings, executor)
    }

    // Detects whether the app runs on Unity or Flutter.
    constructor(environment: t8.d_2) {
        // A non-zero result selects the Unity branch.
        val resourceId = w8.f_2.e(environment.a, "com.google.firebase.crashlytics.unity_version", "string")
        val context = environment.a
        if (resourceId != 0) {
            inflater = "Unity"
            val version = context.resources.getString(resourceId)
            markers = version
            val message = "Unity Editor version is: $version"
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", message, null)
            }
        } else {
            // Probes by opening and closing the asset. An IOException means it is absent, and null
            // assets short-circuit to false.
            val flutterAssetsFound = context.assets != null && try {
                context.assets.open("flutter_assets/NOTICES.Z")?.close()
                true
            } catch (e: IOException) {
                false
            }
            if (flutterAssetsFound) {
                inflater = "Flutter"
                markers = null
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", "Development platform is: Flutter", null)
                }
            } else {
                // Neither platform was detected, so both fields stay null.
                inflater = null
                markers = null
            }
        }
    }

    /**
     * positions must hold at least as many entries as colors, or an IndexOutOfBoundsException is
     * thrown; any extra positions are ignored.
     */
    constructor(colors: ArrayList<Int>, positions: ArrayList<Float>) {
        val size = colors.size
        val colorArray = IntArray(size)
        val positionArray = FloatArray(size)
        inflater = colorArray
        markers = positionArray
        for (i in 0 until size) {
            colorArray[i] = colors[i]
            positionArray[i] = positions[i]
        }
    }

    constructor(startColor: Int, endColor: Int) {
        inflater = intArrayOf(startColor, endColor)
        markers = floatArrayOf(0.0f, 1.0f)
    }

    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        // Three colors are placed at 0, 0.5 and 1.
        inflater = intArrayOf(startColor, centerColor, endColor)
        markers = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    /**
     * Returns the first marker whose position equals the clicked one. The title is checked with
     * isNullOrBlank but the snippet with isNullOrEmpty, so a title of spaces with a snippet of
     * spaces still shows a window.
     */
    override fun getInfoContents(marker: Marker): View? {
        var myMarker : MapMarker? = null
        for(i in markers as List<*>) { if ((i as MapMarker).position == marker.position) { myMarker = i; break } }
        if(myMarker?.title.isNullOrBlank() && myMarker?.snippet.isNullOrEmpty()) return null
        val p = (inflater as LayoutInflater).inflate(R.layout.info_window, null)
        p.findViewById<TextView>(R.id.title).text = myMarker?.title
        p.findViewById<TextView>(R.id.snippet).text = myMarker?.snippet
        return p
    }

    /**
     * Synchronized on this instance; o_2.e(0L) is called only while the set has entries.
     */
    @Synchronized
    fun startIfListening() {
        if ((inflater as LinkedHashSet<*>).isNotEmpty()) {
            (markers as o_2).e(0L)
        }
    }

    /**
     * Reads the value for key from the handle and builds an object from the key and value with
     * t_2.e. The type registered for key then decodes that object.
     */
    fun decodeArgument(key: String): Any? {
        val handle = inflater as X_2
        val value: Any? = handle.b(key)
        val bundle = t_2.e(Pair(key, value))
        // A key missing from the map throws IllegalStateException naming the key and the handle.
        val type = (markers as LinkedHashMap<*, *>)[key]
            ?: throw IllegalStateException("Failed to find type for $key when decoding $handle")
        return (type as I_2).a(key, bundle)
    }

    /**
     * Clicks on info windows are ignored.
     */
    override fun onInfoWindowClick(marker: Marker) {}
}
