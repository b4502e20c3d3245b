package com.brasario.compose.features.appsettings.presentation

/**
 * Wraps a string callback in its own function object and passes each value through.
 */
internal class EndpointInformationValueChange(
    private val onValueChange: Function1<String, Unit>
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        onValueChange(value)
    }
}
