/*
 * SettingsBinding fills a settings row's title, value and icon from SettingsComponentData whenever
 * bind() runs after componentViewData is set. SettingsItemBinding only pairs a SettingsComponent
 * with its root view.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.brasario.components.R
import com.brasario.components.ui.settings.SettingsComponent
import components.SettingsComponentData
import text.resolve

/**
 * Binding of settings: the row's title (toolbar), value and icon.
 */
class SettingsBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val toolbar: TextView = root.requireViewById(R.id.toolbar)
    val value: TextView = root.requireViewById(R.id.value)
    val icon: ImageView = root.requireViewById(R.id.icon)

    var componentViewData: SettingsComponentData? = null
        set(value) {
            field = value
            changed()
        }

    override fun bind() {
        // With no data, bind() returns early and leaves whatever the views already show.
        val data = componentViewData ?: return
        // A null title resolves to null, which empties the text.
        toolbar.text = data.title?.resolve(root.context)
        value.text = data.value.resolve(root.context)
        // A missing icon becomes resource 0, which leaves the ImageView with no drawable.
        icon.setImageResource(data.iconRes?.resId ?: 0)
    }
}

/**
 * The views of settings_item: the settings component is the root.
 */
class SettingsItemBinding(val settingsComponent: SettingsComponent, private val rootView: View) : ViewBinding {
    override fun getRoot() = rootView
}
