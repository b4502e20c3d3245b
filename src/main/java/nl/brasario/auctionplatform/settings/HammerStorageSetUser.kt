/*
 * Saves the given user by copying the stored settings with only that field replaced.
 */
package nl.brasario.auctionplatform.settings

import com.brasario.models.common.user.User

// Extension to set user
suspend fun HammerStorage.setUser(user: User) {
    dataStore.updateData { hammerSettings -> hammerSettings.copy(user = user) }
}
