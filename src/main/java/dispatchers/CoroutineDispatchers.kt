package dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Where blocking work of the app's set-up runs.
 */
class CoroutineDispatchers(val dispatcher: CoroutineDispatcher = Dispatchers.IO)
