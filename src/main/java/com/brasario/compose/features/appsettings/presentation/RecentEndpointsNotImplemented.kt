/*
 * A shared no-argument action that fails each time it runs.
 */
package com.brasario.compose.features.appsettings.presentation

internal object RecentEndpointsNotImplemented : Function0<Unit> {
    override fun invoke() {
        throw IllegalStateException("Will not be implemented")
    }
}
