package nl.brasario.auctionplatform.features.message.usecase;

import suspension.CancellableSuspension;

import inbox.InboxMessage;
import inbox.ListenerHandle;
import inbox.MessageRepository;
import inbox.MessageStore;

import callbacks.DispatchingCallback;

import coroutines.SuspendContinuation;

import intrinsics.CoroutineIntrinsics;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Returns an inbox message by id in suspend style. A cached message is returned at once. On a
 * miss, the coroutine is suspended and a store listener is registered with the suspension, this
 * use case and the id. When the call is cancelled, the listener handle is given to a cancellation
 * handler.
 */
public final class GetInboxMessageUseCase {
    public final MessageRepository messageRepository;

    public GetInboxMessageUseCase(MessageRepository messageRepository) {
        this.messageRepository = messageRepository;
    }

    public final Object getMessage(String messageId, SuspendContinuation continuation) {
        MessageStore messageStore = this.messageRepository.messageStore;
        InboxMessage cachedMessage = messageStore.findMessage(messageId);
        // A null lookup means a cache miss, and only a non-null hit returns without suspending.
        if (cachedMessage != null) {
            return cachedMessage;
        }
        // Not available yet: suspend until the store's listener resumes the call
        CancellableSuspension suspension = new CancellableSuspension(1, CoroutineIntrinsics.intercepted(continuation));
        suspension.initCancellability();
        // The returned handle is kept only so the cancellation handler below can reach this
        // listener.
        ListenerHandle handle = messageStore.addListener(new DispatchingCallback(suspension, this, messageId, 10));
        suspension.invokeOnCancellation(new GetInboxMessageUseCase$getMessage$2$1(handle));
        // Whatever getResult yields is returned unchanged, so the caller receives either the
        // suspension marker or a value.
        Object result = suspension.getResult();
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        return result;
    }
}
