package banner

/**
 * A promotion on the home screen that opens [linkToScreen] when tapped.
 */
data class Banner(val id: String, val title: String, val linkToScreen: String)
