/*
 * A singleton HammerNavigation route that is serializable and carries no arguments, so every
 * navigation to it looks the same.
 */
package com.brasario.compose.navigation.screens

import com.brasario.compose.navigation.HammerNavigation
import kotlinx.serialization.Serializable

@Serializable
data object CustomEndpointNavigation : HammerNavigation
