package nl.brasario.auctionplatform.core

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import timber.log.Timber

/**
 * Logs which screens of [activity] are shown, as a trail for crash reports.
 */
class ActivityFragmentCallbacks(private val activity: Activity) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        Timber.i("${activity.javaClass.simpleName} shows ${f.javaClass.simpleName}")
    }
}
