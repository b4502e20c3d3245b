/*
 * Reads the stored user once, applies a caller-supplied transform and saves the result; when
 * nothing is stored, it logs and returns without saving.
 */
package com.brasario.datalayer.user.repository.datasource

import com.brasario.models.common.user.User
import kotlinx.coroutines.flow.first
import logging.Logger
import nl.brasario.auctionplatform.settings.SettingsStorage

class UserLocalDataSourceImpl(
    private val storage: SettingsStorage,
) {


    suspend fun updateUser(transform: (User) -> User) {

        // first() suspends until the flow emits, then stops collecting.
        val user = storage.observeUser().first()

        if (user == null) {
            // No stored user to update
            Logger.log()
            return
        }

        val updated = transform(user)
        storage.saveUser(updated)
    }

}
