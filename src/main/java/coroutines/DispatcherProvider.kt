package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Where a view model's work runs.
 */
class DispatcherProvider(val default: CoroutineDispatcher = Dispatchers.Default, val main: CoroutineDispatcher = Dispatchers.Main)
