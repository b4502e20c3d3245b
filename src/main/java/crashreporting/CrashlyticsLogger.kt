package crashreporting

import android.content.Context
import android.util.Log

import appcomponents.AppComponents

import com.brasario.auctionplatform.crashreporter.CrashKey

import crashlytics.CrashlyticsFacade

import crashtasks.ExceptionTask
import crashtasks.LogTask
import crashtasks.ReportingCore
import crashtasks.WrappedTask

import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

import keys.CrashlyticsWorkers
import keys.KeyValueMap

import keystore.CustomKeysStore

import reporters.CrashReporter

import writes.KeysWriteTask

/**
 * [CrashReporter] that sends exceptions, log messages and custom keys to Crashlytics when
 * [mode] is 0 and ignores them otherwise.
 */
class CrashlyticsLogger(val mode: Int) : CrashReporter {

    private fun ignoreCustomKey(key: CrashKey, data: String) {}

    private fun ignoreCustomKeys(data: Map<*, *>) {}

    override fun recordException(throwable: Throwable) {
        when (mode) {
            0 -> {
                // Thread and time are captured on the caller before the work moves to the worker,
                // so the report names the calling thread.
                val controller = crashlytics.core.controller
                val thread = Thread.currentThread()
                val timestamp = System.currentTimeMillis()
                val task = ExceptionTask(controller, timestamp, throwable, thread)
                val worker = controller.e
                worker.submit(WrappedTask(2, task))
            }
            else -> Unit
        }
    }

    override fun log(message: String) {
        when (mode) {
            0 -> {
                val core: ReportingCore = crashlytics.core
                // Log entries carry milliseconds since core.startTime, not wall-clock time.
                val elapsed = System.currentTimeMillis() - core.startTime
                val controller = core.controller
                val task = LogTask(controller, elapsed, message)
                controller.e.submit(task)
            }
            else -> Unit
        }
    }

    override fun setCustomKey(key: CrashKey?, data: String?) {
        when (mode) {
            0 -> {
                val reporter = crashlytics
                // In mode 0 a null key throws NullPointerException here, before the store's own
                // null-key handling.
                val keyName = key!!.key
                val controller = reporter.core.controller
                try {
                    controller.d.d.setKey(keyName, data)
                } catch (e: IllegalArgumentException) {
                    val context: Context? = controller.a
                    // Debuggable builds rethrow instead of ignoring the key.
                    if (context != null && (context.applicationInfo.flags and 2) != 0) {
                        throw e
                    }
                    Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null)
                }
            }
            else -> Unit
        }
    }

    override fun setCustomKeys(data: Map<CrashKey?, String>?) {
        when (mode) {
            0 -> {
                val keyMap = HashMap<String, String>()
                // A null map or a null key throws in mode 0; a repeated key name keeps the last
                // value.
                for ((key, value) in data!!) {
                    keyMap[key!!.key] = value
                }

                val store: CustomKeysStore = crashlytics.core.controller.d.d
                // Keys are updated and marked dirty under the store lock, so both changes are seen
                // together.
                synchronized(store) {
                    ((store.keysRef as AtomicMarkableReference<*>).reference as KeyValueMap).updateKeys(keyMap)
                    val keysRef = store.keysRef as AtomicMarkableReference<KeyValueMap>
                    keysRef.set(keysRef.reference, true)
                }
                val writeTask = KeysWriteTask(3, store)
                // Only one write is queued at a time; it is submitted by whoever claims the empty slot.
                do {
                    val pending = store.pendingWrite as AtomicReference<Any?>
                    if (pending.compareAndSet(null, writeTask)) {
                        (store.writer as CrashlyticsWorkers).diskWrite.submit(writeTask)
                        // If a write is already queued, nothing new is submitted; the retry runs
                        // only if the slot empties between the failed swap and the check.
                        return
                    }
                } while (pending.get() == null)
            }
            else -> Unit
        }
    }

    companion object {
        @JvmStatic
        val crashlytics: CrashlyticsFacade
            get() {
                // Looked up on every access; throws when the component is not registered.
                return AppComponents.getDefault().get(CrashlyticsFacade::class.java)
                    ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
            }
    }
}
