/*
 * A serializable singleton destination with no arguments, usable wherever a HammerNavigation is
 * expected.
 */
package com.brasario.compose.navigation.screens

import com.brasario.compose.navigation.HammerNavigation
import kotlinx.serialization.Serializable

@Serializable
data object AppSettingsNavigation : HammerNavigation
