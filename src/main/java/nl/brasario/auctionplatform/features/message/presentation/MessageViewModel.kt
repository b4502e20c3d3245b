/*
 * Loads one inbox message by id and reports progress. loadMessage publishes Loading, puts the
 * found message or null into messageState, sets an Error when it is null, then tracks a message
 * event.
 */
package nl.brasario.auctionplatform.features.message.presentation

import analytics.Analytics
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import base.Resource
import inbox.Message
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import message.FetchMessageCallback
import message.MessageRepository
import tracking.MessageEvent

class MessageViewModel(
    private val messageRepository: MessageRepository,
    private val analytics: Analytics,
) : BaseViewModel() {

    val messageState = MutableLiveData<Message?>()
    val messageResultLiveData = MutableLiveData<Resource<Unit>>()

    fun loadMessage(messageId: String?) {
        // A null id fails at once, with no Loading state and no tracking.
        if (messageId == null) {
            messageResultLiveData.value = Resource.Error(Exception("Message Id is null"))
        } else {
            viewModelScope.launch {
                messageResultLiveData.value = Resource.Loading

                // Use the cached message, otherwise wait for the inbox to fetch it
                val messageCenter = messageRepository.messageCenter
                // Fetching happens only on a cache miss, and the coroutine waits until
                // FetchMessageCallback resumes the continuation.
                val message = messageCenter.inbox.getMessage(messageId)
                    ?: suspendCancellableCoroutine<Message?> { continuation ->
                        val request = messageCenter.inbox.fetchMessages(
                            FetchMessageCallback(continuation, messageRepository, messageId)
                        )
                        // Cancelling the view model scope also cancels the pending fetch request.
                        continuation.invokeOnCancellation { request.cancel() }
                    }
                // Set even when null, which clears any message from an earlier load.
                messageState.value = message
                if (message == null) {
                    messageResultLiveData.value = Resource.Error(Exception("Message is null"))
                }
                // A null message tracks with null campaign info.
                val campaignInfo = message?.data?.get("campaign-info") as String?
                analytics.track(MessageEvent(messageId, campaignInfo))
            }
        }
    }
}
