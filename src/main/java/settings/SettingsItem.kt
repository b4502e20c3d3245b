package settings

import android.view.View
import bindings.ItemBinding
import com.brasario.components.ui.settings.SettingsComponent
import components.SettingsComponentData
import databinding.SettingsItemBinding
import dialogs.DialogPlainText
import dialogs.DialogText
import functions.OneArgFunction
import auction.ui.items.ComponentSettings
import auction.ui.items.DecoratedItem
import listing.ListItem
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.uibinding.ImageResource

class SettingsItem(
    val title: DialogText?,
    val value: String,
    val iconRes: Int?,
    val onClick: OneArgFunction? = null,
    componentSettings: ComponentSettings,
) : DecoratedItem(componentSettings) {

    override val layoutResId = R.layout.settings_item

    /**
     * Any two settings items count as the same item; only hasSameContentAs tells them apart.
     */
    override fun isSameAs(other: ListItem): Boolean = other is SettingsItem

    override fun hasSameContentAs(other: ListItem): Boolean {
        if (other is SettingsItem) {
            // onClick and componentSettings are not compared, so a change only to the handler
            // counts as the same content.
            return title == other.title &&
                    value == other.value &&
                    iconRes == other.iconRes
        }
        return false
    }

    override fun bind(binding: ItemBinding, position: Int) {
        val itemBinding = binding as SettingsItemBinding
        val data =
            SettingsComponentData(
                title = title,
                value = DialogPlainText(value),
                iconRes = iconRes?.let { ImageResource.Drawable(it) },
            )
        itemBinding.settingsComponent.setData(data)
        // A null onClick sets a null listener, which removes any listener left from an earlier
        // bind.
        itemBinding.settingsComponent.setOnClickListener(
            onClick?.let { onClick ->
                View.OnClickListener { onClick.invokeFunctionOneArg(itemBinding) }
            }
        )
    }

    /**
     * The view must itself be a SettingsComponent; it serves as both the component and the root.
     */
    override fun createBinding(view: View) =
        SettingsItemBinding(
            (view as SettingsComponent),
            view
        )
}
