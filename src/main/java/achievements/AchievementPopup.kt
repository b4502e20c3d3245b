package achievements

/**
 * A badge the user just earned, as its pop-up shows it.
 */
data class AchievementPopup(
    val cardId: String,
    val level: Int,
    val group: Int,
    val title: String,
    val message: String,
    val credits: Int,
    val received: Boolean,
    val locked: Boolean,
)

/**
 * How far the user is in a badge group.
 */
data class AchievementProgress(val level: Int, val group: Int)
