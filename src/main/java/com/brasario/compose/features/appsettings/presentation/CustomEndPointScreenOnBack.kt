/*
 * Wraps a back callback as a no-argument function object that calls it directly.
 */
package com.brasario.compose.features.appsettings.presentation

internal class CustomEndPointScreenOnBack(
    private val onBack: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onBack()
    }
}
