/*
 * Each interface member casts the single wrapped target to the type that role needs, so calling a
 * member whose type the target lacks throws ClassCastException. The list view comes from get. The
 * header builder path runs through names and appendValues. The profile installer path runs through
 * reportDiagnostic and reportResult, which log under the "ProfileInstaller" tag. The queue path
 * runs through clearQueue.
 */
package dalnobex

import actions.ProfileAction
import actions.StringValuesBuilder
import android.util.Log
import androidx.profileinstaller.ProfileInstallReceiver
import builders.HeadersBuilder
import definitions.DefinitionQueue
import headers.HeaderMapAccess
import headers.StringValuesSnapshot
import installer.ProfileInstallerHost
import logging.Log2
import queue.QueueHead
import socket.AuctionSocket
import java.io.Serializable

/**
 * Wraps a single object and serves whichever of its interfaces it is used through;
 * each member casts the wrapped object to the type that role needs.
 */
class DalnoBexAdapter(val target: Any?) : StringValuesBuilder, ProfileInstallerHost, HeaderMapAccess {
    /**
     * Defaults the target to a new DefinitionQueue, the type clearQueue casts to.
     */
    constructor() : this(DefinitionQueue())

    /**
     * The index is ignored, so every index returns the same target cast to ProfileAction.
     */
    override fun get(index: Int) = target as ProfileAction
    /**
     * Names are read from a StringValuesSnapshot that AuctionSocket builds from the wrapped
     * HeadersBuilder, not from the builder directly.
     */
    override fun names() = (AuctionSocket.snapshotOf(target as HeadersBuilder) as StringValuesSnapshot).names()
    /**
     * The name goes through the same helper as each value but with flag false, and each value goes
     * through with true; all values are then appended under that one name.
     */
    override fun appendValues(name: String, values: Iterable<String>) { (target as HeadersBuilder).appendAll(io.ktor.http.a_2.f(name, false), values.map { io.ktor.http.a_2.f(it, true) }) }

    override fun reportDiagnostic() {
        Log.d(
            "ProfileInstaller",
            "DIAGNOSTIC_PROFILE_IS_COMPRESSED",
        )
    }
    /**
     * Maps the code to a label for logging, then forwards the code to the target as a
     * ProfileInstallReceiver. Unlisted codes such as 9 get an empty label but are still logged and
     * forwarded.
     */
    override fun reportResult(resultCode: Int, cause: Serializable?) {
        val name = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 log at error level with cause cast to Throwable, which throws if cause
        // is some other Serializable. All other codes log at debug level and ignore cause.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e(
                "ProfileInstaller",
                name,
                cause as Throwable?,
            )
        } else {
            Log.d(
                "ProfileInstaller",
                name,
            )
        }
        (target as ProfileInstallReceiver).setResultCode(resultCode)
    }

    /**
     * Returns at once when the queue has no head for this definition. Otherwise the walk starts at
     * head.k() and stops only on reaching the head again, so it ends only if following l() leads
     * back to the head.
     */
    fun clearQueue(definition: Log2) {
        var i = (target as DefinitionQueue).headFor(definition) as QueueHead?
        val head = i
        if (head != null) {
            // Walks the nodes following the head without acting on them.
            var next = head.k() as kotlinx.coroutines.internal.a_2
            while (next != head) {
                next = next.l()
            }
        }
    }
}
