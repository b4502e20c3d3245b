/*
 * The settings record in HammerStorage's DataStore. Each field has a default, so a fresh store
 * holds no user, an empty session id and a zero offset.
 */
package nl.brasario.auctionplatform.settings.model

import com.brasario.models.common.user.User

data class HammerSettings(
    val user: User? = null,
    val tokenSessionId: String = "",
    val useVavabidAccount: Boolean? = null,
    val notificationSettings: NotificationSettings? = null,
    val serverTimeOffset: Long = 0L,
    val language: String? = null,
    val alarmSettings: AlarmSettings? = null,
)
