package utils

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.Window
import androidx.core.os.BundleCompat
import androidx.core.view.WindowCompat
import androidx.viewbinding.ViewBindings

/**
 * The child of [view] with [id], or null when it has none.
 */
fun <T : View> findChildViewById(view: View, id: Int): T? = ViewBindings.findChildViewById(view, id)

fun <T : Parcelable> Bundle.getParcelableCompat(key: String, type: Class<T>): T? = BundleCompat.getParcelable(this, key, type)

/**
 * Dark status bar icons on a light screen ([light]), light ones otherwise.
 */
fun Window.setStatusBarLight(light: Boolean) {
    WindowCompat.getInsetsController(this, decorView).isAppearanceLightStatusBars = light
}
