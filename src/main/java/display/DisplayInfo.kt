package display

/**
 * A message shown on a coloured bar: title, bar colour and body.
 */
data class DisplayInfo(val title: String, val color: Int, val message: String)
