/*
 * A serializable route that carries currentTime as a plain String, which is encoded with it when
 * navigating.
 */
package com.brasario.compose.navigation.screens

import com.brasario.compose.navigation.HammerNavigation
import kotlinx.serialization.Serializable

@Serializable
data class SandboxNavigation(val currentTime: String): HammerNavigation
