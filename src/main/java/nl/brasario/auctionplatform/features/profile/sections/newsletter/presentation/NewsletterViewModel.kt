/*
 * Sends one newsletter preference change to the use case on viewModelScope and reports the outcome
 * through the caller's callbacks, while also holding LiveData for the current subscriptions,
 * update results and errors.
 */
package nl.brasario.auctionplatform.features.profile.sections.newsletter.presentation

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.brasario.models.user.profile.NewsletterSubscriptions
import com.brasario.models.user.profile.api.MailSubscriptionId
import event.Event
import kotlinx.coroutines.launch
import nl.brasario.auctionplatform.features.profile.sections.newsletter.usecase.UpdateNewsletterPreferenceUseCase

class NewsletterViewModel(private val repository: UpdateNewsletterPreferenceUseCase): BaseViewModel() {

    val subscriptions = MediatorLiveData<NewsletterSubscriptions>()

    /**
     * Reading this before subscriptions holds a value throws NullPointerException.
     */
    val getSubscriptions: NewsletterSubscriptions
        get() = subscriptions.value!!

    val updateResult = MutableLiveData<Event<NewsletterSubscriptions>>()

    val updateError = MutableLiveData<Event<Int>>()

    fun updatePreference(request: MailSubscriptionId, State: Boolean, onSuccess: (Boolean) -> Unit, onFailure: () -> Unit) {

        // This work is cancelled when the view model is cleared, so neither callback runs then.
        viewModelScope.launch {

            // A null result counts as failure; any Boolean, even false, goes to onSuccess.
            when (val result = repository.update(request, State)) {

                null -> onFailure()

                else -> onSuccess(result)
            }
        }
    }
}
