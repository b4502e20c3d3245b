/*
 * Exposes whether the language promo is visible as observable state, holding app settings and the
 * language repository as private dependencies.
 */
package nl.brasario.auctionplatform.features.languagepromo.presentation

import androidx.lifecycle.MutableLiveData

import base.BaseViewModel

import event.Event

import language.LanguageRepository

import settings.AppSettings

internal class LanguagePromoViewModel(
    private val settings: AppSettings,
    private val languageRepository: LanguageRepository,
) : BaseViewModel() {

    /**
     * Has no value until the first one is set.
     */
    val promoVisible: MutableLiveData<Event<Boolean>> = MutableLiveData<Event<Boolean>>()

}
