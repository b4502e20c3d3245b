/*
 * A serializable singleton route with no arguments; the data object keeps equals and toString
 * stable.
 */
package com.brasario.compose.navigation.screens

import com.brasario.compose.navigation.HammerNavigation
import kotlinx.serialization.Serializable

@Serializable
data object RecentEndpointsNavigation : HammerNavigation
