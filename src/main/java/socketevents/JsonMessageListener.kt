package socketevents

import android.os.Handler
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import crash.CrashReporter
import io.socket.emitter.Emitter
import java.io.IOException
import socketmessages.SocketMessage

/**
 * Reads each JSON message of a socket event and hands it to [onMessage] on [handler]'s thread. A
 * message that can't be read is reported and dropped.
 */
abstract class JsonMessageListener(
    private val handler: Handler,
    private val adapter: JsonAdapter<SocketMessage>,
    private val crashReporter: CrashReporter,
) : Emitter.Listener {
    abstract fun onMessage(message: SocketMessage)

    override fun call(vararg args: Any?) {
        val json = args.firstOrNull()?.toString() ?: return
        val message = try {
            adapter.fromJson(json)
        } catch (e: JsonDataException) {
            crashReporter.recordException(e)
            null
        } catch (e: IOException) {
            crashReporter.recordException(e)
            null
        }
        message?.let { handler.post { onMessage(it) } }
    }
}
