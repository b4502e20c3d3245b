/*
 * An argument-free singleton route that HammerApp can take as its starting navigation.
 */
package com.brasario.compose.navigation.screens

import com.brasario.compose.navigation.HammerNavigation
import kotlinx.serialization.Serializable

@Serializable
data object AppSettingsGraph : HammerNavigation
