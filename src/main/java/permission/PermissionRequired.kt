package permission

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.retryWhen

/**
 * Thrown where the app needs a permission the user hasn't given.
 */
class PermissionRequiredException(val permission: String) : Exception(permission)

/**
 * Runs [action] when the flow fails for a missing permission, then collects it again from the
 * start; other failures go on downstream.
 */
fun <T> Flow<T>.onPermissionRequired(action: suspend () -> Unit): Flow<T> = retryWhen { cause, _ ->
    (cause is PermissionRequiredException).also { if (it) action() }
}
