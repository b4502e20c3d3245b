// Stand-in for the Apptentive feedback SDK, which is not served here: only the member the app
// calls. It shows no survey; it writes the event to the Android log.
package apptentive.com.android.feedback

import android.util.Log

object Apptentive {
    fun engage(event: String) {
        Log.i("Apptentive", "engage $event")
    }
}
