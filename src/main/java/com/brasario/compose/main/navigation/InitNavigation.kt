/*
 * Serializable route for the start destination, which redirects to the requested screen and then
 * pops itself.
 */
package com.brasario.compose.main.navigation

import com.brasario.compose.navigation.HammerNavigation
import kotlinx.serialization.Serializable

@Serializable
data object InitNavigation: HammerNavigation
