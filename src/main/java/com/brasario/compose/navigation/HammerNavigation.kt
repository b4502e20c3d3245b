package com.brasario.compose.navigation

import java.io.Serializable

/**
 * A route of the Compose host. A route travels to [com.brasario.compose.main.ComposeFragment] in
 * a bundle, so it is Serializable.
 */
interface HammerNavigation : Serializable
