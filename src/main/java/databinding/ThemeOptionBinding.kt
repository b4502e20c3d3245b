/*
 * Looks up the theme choice's radio group and its light, dark and system buttons; it binds no
 * variables.
 */
package databinding

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.ViewCompat
import nl.brasario.auctionplatform.R

/**
 * Binding of theme_option: the light, dark and system theme choices.
 */
class ThemeOptionBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val themeRadioGroup: RadioGroup = ViewCompat.requireViewById(root, R.id.theme_radio_group)
    val lightThemeButton: RadioButton = ViewCompat.requireViewById(root, R.id.light_theme_button)
    val darkThemeButton: RadioButton = ViewCompat.requireViewById(root, R.id.dark_theme_button)
    val systemThemeButton: RadioButton = ViewCompat.requireViewById(root, R.id.system_theme_button)

    /**
     * bind() sets nothing, so the checked button is whatever the views already hold.
     */
    override fun bind() = Unit
}
