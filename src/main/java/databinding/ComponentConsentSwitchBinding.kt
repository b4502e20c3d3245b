/*
 * Shows a ConsentOption in a consent switch row. Setting data stores it and calls changed().
 * bind() then writes the option's title and description and shows or hides the row.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.brasario.components.R
import consent.ConsentOption

/**
 * Binding of component_consent_switch: shows the option's title and description.
 */
class ComponentConsentSwitchBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val switchContainer: LinearLayout = root.requireViewById(R.id.switch_container)
    val title: TextView = root.requireViewById(R.id.title)
    val description: TextView = root.requireViewById(R.id.description)
    val consentSwitch: SwitchCompat = root.requireViewById(R.id.consent_switch)

    var data: ConsentOption? = null
        set(value) {
            field = value
            changed()
        }

    override fun bind() {
        // With no option set, bind leaves the views as they are.
        val option = data ?: return
        val context = root.context
        // Each text is its string resource formatted with its formatArg.
        title.text = context.getString(option.title.resId, option.title.formatArg)
        description.text = context.getString(option.description.resId, option.description.formatArg)
        // GONE rather than INVISIBLE, so a hidden option takes no space.
        root.visibility = if (option.visible) View.VISIBLE else View.GONE
    }
}
