package nl.brasario.auctionplatform.features.profile.sections.theme.repository

import datastore.DataStorage

import model.NightModeSetting

class ThemeRepository(private val storage: DataStorage<NightModeSetting>) {
    /**
     * Update mode preference
     * @param mode: The mode it should update into
     */
    suspend fun updateModePreference(mode: Int) {
        // Replaces the whole stored setting with one holding only the new mode.
        storage.updateData {
            NightModeSetting(mode)
        }
    }
}
