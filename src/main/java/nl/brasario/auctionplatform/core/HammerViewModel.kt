/*
 * Wraps data loaders in Resource states that start with Loading and end in Success values or a
 * single Failure. The suspend-lambda overloads turn a one-shot call into a one-element flow for
 * loadDataFlow, and stateIn turns that into LiveData. The MutableLiveData overload instead writes
 * straight into the given LiveData from viewModelScope. Only IOException, HttpException and
 * JsonDataException become Failure.
 */
package nl.brasario.auctionplatform.core

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.squareup.moshi.JsonDataException
import crash.CrashReporter
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import resource.Failure
import resource.Loading
import resource.Resource
import resource.Success
import retrofit2.HttpException

abstract class HammerViewModel : ViewModel() {

    @Inject
    lateinit var crashReporter: CrashReporter

    fun <T> loadDataFlow(
        loader: Flow<T>
    ): Flow<Resource<T>> = flow {
        emit(Loading)
        try {
            // Each value the loader emits becomes its own Success. A caught exception ends the
            // flow after one Failure.
            emitAll(loader.map { Success(it) })
        } catch (e: IOException) {
            cj.a_2.C()
            emit(Failure(e))
        } catch (e: HttpException) {
            // HTTP and JSON errors are reported to crashReporter, while IOException is not.
            crashReporter.report(e)
            cj.a_2.C()
            emit(Failure(e))
        } catch (e: JsonDataException) {
            crashReporter.report(e)
            cj.a_2.C()
            emit(Failure(e))
        }

    }

    fun <T> stateIn(loader: Flow<T>) = loadDataFlow(loader).asLiveData()

    fun <T> loadData(loader: suspend () -> T) = stateIn(flow { emit(loader()) })

    fun <T> loadData(
        liveData: MutableLiveData<Resource<T>>,
        loader: suspend () -> T
    ) {
        viewModelScope.launch {
            try {
                liveData.value = Loading
                liveData.value = Success(loader())
            } catch (e: IOException) {
                liveData.value = Failure(e)
            } catch (e: HttpException) {
                // Here only HttpException is reported. JsonDataException becomes Failure without a
                // report.
                crashReporter.report(e)
                liveData.value = Failure(e)
            } catch (e: JsonDataException) {
                liveData.value = Failure(e)
            }
        }
    }

    fun <T> loadDataFlow(
        loader: suspend () -> T
    ) = loadDataFlow(flow { emit(loader()) })
}
