package serialization

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import crash.CrashReporter
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import okio.buffer
import okio.sink
import okio.source

/**
 * Keeps a DataStore's value as JSON. A file that can't be read as [type] is reported and the store
 * starts again from [defaultValue].
 */
class BidsBinding<T : Any>(
    moshi: Moshi,
    type: Class<T>,
    override val defaultValue: T,
    private val crashReporter: CrashReporter,
) : Serializer<T> {
    private val adapter = moshi.adapter(type)

    override suspend fun readFrom(input: InputStream): T = try {
        adapter.fromJson(input.source().buffer()) ?: defaultValue
    } catch (e: JsonDataException) {
        crashReporter.recordException(e)
        throw CorruptionException("Stored settings are not readable", e)
    } catch (e: IOException) {
        throw CorruptionException("Stored settings are not readable", e)
    }

    override suspend fun writeTo(t: T, output: OutputStream) {
        val sink = output.sink().buffer()
        adapter.toJson(sink, t)
        sink.flush()
    }
}
