package header

import text.DialogText

/**
 * The texts above a screen's content.
 */
data class HeaderState(val title: DialogText, val subtitle: DialogText, val body: DialogText)
