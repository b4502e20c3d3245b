/*
 * Every method of the class below works through one untyped target field and casts it to the type
 * that method needs, so each instance serves only the callbacks that match what its constructor
 * stored. The constructors pick the target: a given object, a provider graph built from a module,
 * or an object chosen by an integer code. putValue, removeValue and removeScope treat the target
 * as a hash map used as a multimap, where each key holds either one value or a HashObjectSet of
 * values. The other methods each handle one event for one kind of target, such as a finished task,
 * an in-app message load, a socket reconnect result or a delivered load result. Nothing else is
 * shared, and no call order is needed beyond building the instance with the right target.
 */
package app.util

import accessibility.ViewCommand
import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import auction.AuctionSocket
import backoff.ReconnectBackoff
import collect.HashObjectMap
import collect.HashObjectSet
import collect.ObjectCollections
import com.google.android.gms.internal.measurement.C1_2
import com.google.android.gms.internal.measurement.t2_2
import com.google.android.gms.tasks.Task
import com.urbanairship.UALog
import completion.CompletionEvent
import composition.CompositeProvider
import coroutines.CancellableTaskContinuation
import emoji.EmojiLoader
import errors.ErrorReporter
import events.CompletionListener
import executors.AppExecutors
import features.FeatureDependencies
import fontstate.ConstantBooleanState
import fontstate.EmojiInitCallback
import inapp.InAppManager
import inapp.MessageLoadTask
import inapp.ReadyCallback
import inject.CachingProvider
import inject.ValueProvider
import io.socket.client.SocketIOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import loading.LoadResult
import loading.PendingLoad
import loading.ResultListener
import modules.AppModule
import pager.PagerAccessibility
import providers.ModuleProvider
import reconnect.ReconnectAttempt
import sockets.ManagerHolder
import state.ObservableState
import state.StatePolicies
import tasks.TaskCompleteListener
import tasks.TaskImpl
import timing.TimestampTracker
import viewinsets.InsetsListener
import viewinsets.InsetsSnapshot

class DelegatingCallback : ReadyCallback, InsetsListener, CompletionListener, ViewCommand,
    TaskCompleteListener<Any?>, ValueProvider<Any?>
{
    /**
     * Each method casts this with "as", so calling a method whose expected type does not match the
     * stored object throws ClassCastException at that cast.
     */
    var target: Any? = null

    constructor()

    constructor(`object`: Any?)
    {
        target = `object`
    }

    // Wires the providers of the given module together.
    constructor(module: AppModule)
    {
        // The module goes into a second callback whose get() returns the module's instance, and
        // that callback is handed to each provider built below.
        val moduleCallback = DelegatingCallback(module as Any?)
        val first = CachingProvider.of(ModuleProvider(moduleCallback, 1))
        val second = CachingProvider.of(C1_2(17, moduleCallback, first))
        val third = CachingProvider.of(ModuleProvider(moduleCallback, 0))
        // The composite takes the second and third providers directly; the first reaches it only
        // through the second.
        val combined = CachingProvider.of(CompositeProvider(second, third, moduleCallback, 5))
        target = CachingProvider.of(FeatureDependencies(23, combined))
    }

    constructor(int: Int)
    {
        // The code picks the target: 25 gives a handler on the main looper, 15 an AtomicInteger
        // starting at 0, 29 a collection from ObjectCollections.create(), and any other value a
        // new TimestampTracker.
        when (int)
        {
            25 ->
            {
                target = ErrorReporter.createHandler(Looper.getMainLooper())
            }
            15 ->
            {
                target = AtomicInteger(0)
            }
            29 ->
            {
                target = ObjectCollections.create()
            }
            else ->
            {
                val executor = AppExecutors.background
                target = TimestampTracker()
            }
        }
    }

    fun putValue(key: Any?, value: Any?)
    {
        val any = target as HashObjectMap<Any?, Any?>
        // A negative result means the key is absent, and its bitwise inverse is the slot to fill;
        // a non-negative result is the slot already holding the key.
        val pos: Int = any.findInsertIndex(key)

        val neww: Boolean = pos < 0
        val left: Any? = if (neww) null else any.values[pos]

        // A value already stored under the key is extended to a set holding both values.
        var stored: Any? = value
        // With no earlier value the new one is stored alone. An existing set gets the value added.
        // A different single value turns into a two-element set. The identical instance, compared
        // by identity, is kept as it is, so it is not stored twice.
        if (left != null)
        {
            if (left is HashObjectSet<*>)
            {
                (left as HashObjectSet<Any?>).add(value)
                stored = left
            }
            else if (left !== value)
            {
                val multi = HashObjectSet<Any?>()
                multi.add(left)
                multi.add(value)
                stored = multi
            }
            else
            {
                stored = left
            }
        }

        if (neww)
        {
            // For example, pos -4 inverts to slot 3, where both the key and the value are written.
            val idx = pos.inv()
            any.keys[idx] = key
            any.values[idx] = stored
        }
        else
        {
            any.values[pos] = stored
        }
    }

    override fun get(): Any?
    {
        return (target as AppModule).instance
    }

    /**
     * An exception takes priority and resumes the continuation with a failure. Without one, a
     * canceled task cancels the continuation with a null cause, and any other task resumes it with
     * the task's result.
     */
    override fun onComplete(task: Task<Any?>)
    {
        val e = task.exception
        if (e == null)
        {
            if ((task as TaskImpl<*>).canceled)
            {
                (target as CancellableTaskContinuation<Any?>).cancel(null)
            }
            else
            {
                (target as CancellableTaskContinuation<Any?>).resumeWith(Result.success(task.result))
            }
        }
        else
        {
            (target as CancellableTaskContinuation<Any?>).resumeWith(Result.failure(e))
        }
    }

    override fun onReady(ready: Boolean)
    {
        val manager = InAppManager.shared()
        val task = target as MessageLoadTask
        val messageId = task.requestedMessageId()
        // The lookup result is stored on the task before readiness is checked, so the task holds
        // it even when it finishes with code 1.
        val message = manager.store.findMessage(messageId)
        task.message = message
        if (!ready)
        {
            task.finish(1)
            return
        }
        // A message that is found and not expired is shown and the task is not finished here; a
        // missing or expired message finishes the task with code 3.
        if (message != null && !message.isExpired())
        {
            UALog.i("Loading message: " + task.message.messageId)
            task.displayer.display(task.message)
            return
        }
        task.finish(3)
    }

    /**
     * Each completion event lowers the latch by exactly one, so a latch created with count n
     * releases its waiters after n events.
     */
    override fun onCompleted(event: CompletionEvent)
    {
        (target as CountDownLatch).countDown()
    }

    override fun perform(view: View): Boolean
    {
        // The target is the page before the pager's current one; it is handed to pager.d only when
        // pager.r is set, and the action reports itself handled either way.
        val item = (view as ViewPager2).currentItem - 1
        val pager = (target as PagerAccessibility).pager
        if (pager.r)
        {
            pager.d(item, true)
        }
        return true
    }

    fun onReconnectResult(error: SocketIOException?)
    {
        val attempt = target as ReconnectAttempt
        // On failure the manager's e flag is cleared, g1 runs, and a reconnect_error event carries
        // the SocketIOException.
        if (error != null)
        {
            io.socket.client.c_2.t.fine("reconnect attempt error")
            val manager = (attempt.handle as ManagerHolder).manager as io.socket.client.c_2
            manager.e = false
            manager.g1()
            ((attempt.handle as ManagerHolder).manager as io.socket.client.c_2).d1("reconnect_error", error)
        }
        else
        {
            io.socket.client.c_2.t.fine("reconnect success")
            val manager = (attempt.handle as ManagerHolder).manager as io.socket.client.c_2
            val backoff: ReconnectBackoff = manager.h
            // The count is read before the backoff is zeroed, so the reconnect event carries the
            // number of attempts made before the reset.
            val attempts = backoff.attempts
            manager.e = false
            backoff.attempts = 0
            // e1 is called with every key of the manager's s map before the reconnect event is
            // emitted.
            for (entry in manager.s.entries)
            {
                val key = entry.key as String
                manager.e1(key)
                entry.value as io.socket.client.f_2
            }
            manager.d1("reconnect", attempts)
        }
    }

    override fun onApplyInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot
    {
        // The start, top and end insets are copied onto the owner before applyInsets runs, and the
        // snapshot is returned unchanged to the caller.
        val start = insets.startInset()
        val owner = target as AuctionSocket
        owner.startInset = start
        owner.topInset = insets.topInset()
        owner.endInset = insets.endInset()
        owner.applyInsets()
        return insets
    }

    fun emojiLoadState(): ObservableState
    {
        val loader = EmojiLoader.getInstance()
        val state: ObservableState
        // A load state of 1 gives a constant true state. Any other state gives a new mutable state
        // starting at false, which is registered with the loader through an EmojiInitCallback that
        // also holds this object.
        if (loader.getLoadState() == 1)
        {
            state = ConstantBooleanState(true)
        }
        else
        {
            val mutableState = androidx.compose.runtime.e_2.f(false, StatePolicies.DEFAULT)
            loader.registerInitCallback(EmojiInitCallback(mutableState, this))
            state = mutableState
        }
        return state
    }

    fun deliver(result: LoadResult)
    {
        val pending = target as PendingLoad
        // The result is stored before any listener runs, so a listener that reads pending.result
        // sees it. Clearing the list afterwards means a later delivery does not notify the same
        // listeners again.
        pending.result = result
        val iterator = pending.listeners.iterator()
        while (iterator.hasNext())
        {
            (iterator.next() as ResultListener).onResultReady()
        }
        pending.listeners.clear()
        pending.request = null
    }

    fun removeValue(key: Any?, value: Any?): Boolean
    {
        val any = target as HashObjectMap<Any?, Any?>
        // A missing key returns false. Unlike putValue, which compares by identity, a single
        // stored value is matched with equals here.
        val existing = any.get(key) ?: return false
        if (existing is HashObjectSet<*>)
        {
            val set = existing as HashObjectSet<Any?>
            val removed = set.remove(value)
            // A key whose set becomes empty is removed entirely, so no key is left mapping to an
            // empty set.
            if (removed && set.isEmpty())
            {
                any.remove(key)
            }
            return removed
        }
        if (existing == value)
        {
            any.remove(key)
            return true
        }
        return false
    }

    // Removes the scope from every entry; entries left without a value are dropped.
    // The metadata holds one control byte per slot, eight to a word; a byte below 0x80 marks a full slot.
    fun removeScope(scope: Any?)
    {
        val any = target as HashObjectMap<Any?, Any?>
        val metadata = any.metadata
        // Control words are scanned from index 0 through metadata.size - 2; a map with fewer than
        // two words is not scanned at all.
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0)
        {
            var i = 0
            while (true)
            {
                var slot = metadata[i]
                // Words whose control bytes all fail this high-bit test are skipped without
                // looking at their slots.
                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L)
                {
                    // The count is 8 for every word before lastIndex and 7 for the word at
                    // lastIndex. With lastIndex 3, words 0 to 2 scan 8 slots each and word 3 scans
                    // 7, after which the count != 8 check ends the scan.
                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until count)
                    {
                        if ((slot and 0xffL) < 128L)
                        {
                            // The slot index is the word index times eight plus the byte position,
                            // so byte 5 of word 2 is slot 21.
                            val index = (i shl 3) + j
                            val key = any.keys[index]
                            val value = any.values[index]
                            val empty: Boolean
                            if (value is HashObjectSet<*>)
                            {
                                val set = value as HashObjectSet<Any?>
                                set.remove(scope)
                                empty = set.isEmpty()
                            }
                            else
                            {
                                // A single stored value counts as emptied only when it is the
                                // scope instance itself.
                                empty = value === scope
                            }
                            if (empty)
                            {
                                // Because slot is a local copy of the control word, removing an
                                // entry here does not change the bytes still being scanned in this
                                // word.
                                any.removeValueAt(index)
                            }
                        }
                        slot = slot shr 8
                    }
                    if (count != 8)
                    {
                        return
                    }
                }
                if (i == lastIndex)
                {
                    return
                }
                i++
            }
        }
    }

    companion object
    {
        // An empty list returns quietly. For a non-empty list the first element is passed to
        // t2_2.u, and if that returns, a NullPointerException is thrown.
        @JvmStatic
        fun checkEmpty(list: List<*>)
        {
            val iterator = list.iterator()
            if (iterator.hasNext())
            {
                t2_2.u(iterator.next())
                throw NullPointerException()
            }
        }
    }
}
