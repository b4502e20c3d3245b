/*
 * Registers the sandbox screen as a destination keyed by the SandboxNavigation route type, and
 * passes the back callback on to the screen.
 */
package com.brasario.compose.features.sandbox.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.brasario.compose.features.sandbox.SandboxScreen
import com.brasario.compose.navigation.screens.SandboxNavigation

fun NavGraphBuilder.sandboxGraph(onClickBack: () -> Unit) {
    composable<SandboxNavigation> {
        SandboxScreen(onClickBack)
    }
}
