/*
 * Reads the installed package's version code once, at construction, as a Long.
 */
package version

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/**
 * The installed app's version.
 */
class VersionChecker(context: Context) {
    val versionCode: Long = PackageInfoCompat.getLongVersionCode(
        context.packageManager.getPackageInfo(context.packageName, 0)
    )
}
