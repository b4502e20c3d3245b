package components

import nl.brasario.auctionplatform.uibinding.ImageResource
import text.DialogText

/**
 * What a settings row shows: a title, a value and an optional icon.
 */
data class SettingsComponentData(val title: DialogText?, val value: DialogText, val iconRes: ImageResource.Drawable?)
