/*
 * Builds a file-backed DataStore for one type, stored as "<fileName>.json" in the app's files
 * directory and read and written through BidsBinding built from the given Moshi, type, default
 * value and crash reporter.
 */
package nl.brasario.auctionplatform.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import com.squareup.moshi.Moshi
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import serialization.BidsBinding
import crash.CrashReporter

object JsonDataStoreFactory {
  fun <T : Any> createDataStore(
    context: Context,
    fileName: String,
    type: Class<T>,
    default: T,
    moshi: Moshi,
    crashReporter: CrashReporter,
  ): DataStore<T> {
    val storeFile = File(context.filesDir, "$fileName.json")

    // Each call makes its own IO scope with a SupervisorJob that nothing here cancels. DataStore
    // allows only one active instance per file, so one fileName must not be passed twice in a
    // process.
    return DataStoreFactory.create(
      serializer = BidsBinding(moshi, type, default, crashReporter),
      scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
    ) {
      storeFile
    }
  }
}
