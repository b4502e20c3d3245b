/*
 * Shows one settings row in a groupie list by filling a SettingsComponent with a title, a
 * plain-text value, an optional icon and an optional click handler.
 */
package settings

import android.view.View
import androidx.viewbinding.ViewBinding
import com.brasario.components.ui.settings.SettingsComponent
import components.SettingsComponentData
import databinding.SettingsItemBinding
import text.DialogPlainText
import text.DialogText
import auction.ui.items.ComponentSettings
import auction.ui.items.DecoratedItem
import com.xwray.groupie.Item
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.uibinding.ImageResource

class SettingsItem(
    val title: DialogText?,
    val value: String,
    val iconRes: Int? = null,
    val onClick: ((View) -> Unit)? = null,
    settings: ComponentSettings,
) : DecoratedItem(settings) {

    override fun getLayout() = R.layout.settings_item

    /**
     * Any two SettingsItems count as the same item, so diffing decides updates only by
     * hasSameContentAs.
     */
    override fun isSameAs(other: Item<*>): Boolean = other is SettingsItem

    /**
     * onClick is left out of the comparison.
     */
    override fun hasSameContentAs(other: Item<*>): Boolean {
        if (other is SettingsItem) {
            return title == other.title &&
                    value == other.value &&
                    iconRes == other.iconRes
        }
        return false
    }

    /**
     * Wraps value as DialogPlainText and the icon id as a drawable resource. It passes null as the
     * listener when onClick is absent, so a rebound view drops any listener from its earlier item.
     */
    override fun bind(binding: ViewBinding, position: Int) {
        val itemBinding = binding as SettingsItemBinding
        val data =
            SettingsComponentData(
                title = title,
                value = DialogPlainText(value),
                iconRes = iconRes?.let { ImageResource.Drawable(it) },
            )
        itemBinding.settingsComponent.setData(data)
        itemBinding.settingsComponent.setOnClickListener(
            onClick?.let { onClick ->
                View.OnClickListener { onClick(it) }
            }
        )
    }

    /**
     * The inflated root must itself be a SettingsComponent, because it serves both as the binding
     * root and as its settingsComponent field.
     */
    override fun initializeViewBinding(view: View) =
        SettingsItemBinding(
            (view as SettingsComponent),
            view
        )
}
