/*
 * Exposes an enabled flag and an event stream for the language region screen, holding app settings
 * and the language repository privately.
 */
package nl.brasario.auctionplatform.features.languageregion.presentation

import androidx.lifecycle.MutableLiveData

import base.BaseViewModel

import event.Event

import language.LanguageRepository

import settings.AppSettings

internal class LanguageRegionViewModel(
    private val settings: AppSettings,
    private val languageRepository: LanguageRepository,
) : BaseViewModel() {

    // Seeded from the stored preference
    val enabled: MutableLiveData<Boolean> = MutableLiveData(settings.preference.get())

    /**
     * Carries no data, since each value is just an Event wrapping Unit.
     */
    val events: MutableLiveData<Event<Unit>> = MutableLiveData<Event<Unit>>()
}
