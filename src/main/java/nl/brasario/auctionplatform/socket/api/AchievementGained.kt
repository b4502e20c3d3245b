/*
 * Payload of a gamification room message, decoded as three nested records: the achievement, the
 * new scorecard total and the progress.
 */
package nl.brasario.auctionplatform.socket.api

/**
 * A gamification message: the achievement the user gained, their score and progress.
 */
data class AchievementGained(
    val achievement: Achievement,
    val scorecard: Scorecard,
    val progress: Progress,
) {
    /**
     * Only id, type, cardId, level, points, title and message are required; the rest have defaults
     * of empty, null or false.
     */
    data class Achievement(
        val id: String,
        val type: String,
        val cardId: String,
        val level: Int,
        val points: Int,
        val title: String,
        val message: String,
        val description: String = "",
        val imageUrl: String? = null,
        val credits: Int? = null,
        val highlighted: Boolean = false,
        val completed: Boolean = false,
        val received: Boolean = false,
        val locked: Boolean = false,
    )

    data class Scorecard(val totalPoints: Int)

    data class Progress(val bGroup: Int, val badgeEarned: Boolean)
}
