/*
 * Exposes observable inbox screen state, a loading flag and error messages, and keeps the inbox
 * use case, app settings and inbox preferences as private dependencies.
 */
package nl.brasario.auctionplatform.features.inbox.presentation

import androidx.lifecycle.MutableLiveData

import base.BaseViewModel

import event.Event

import inbox.InboxPreferences
import inbox.InboxUseCase

import settings.AppSettings

internal class InboxViewModel(
    private val inboxUseCase: InboxUseCase,
    private val session: AppSettings,
    private val preferences: InboxPreferences,
) : BaseViewModel() {

    val isLoading: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Has no value until one is posted.
     */
    val errorMessage: MutableLiveData<Event<String>> = MutableLiveData<Event<String>>()

}
