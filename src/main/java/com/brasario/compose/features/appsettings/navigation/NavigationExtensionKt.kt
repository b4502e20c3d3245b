/*
 * Adds a nested settings graph under AppSettingsGraph that opens at AppSettingsNavigation and also
 * holds the custom-endpoint and recent-endpoints screens. All three screens share the same
 * onClickBack. The settings screen moves on by passing a route object to onNavigateToDestination.
 * A cache-cleared event relaunches the app from its launch activity.
 */
package com.brasario.compose.features.appsettings.navigation

import android.content.Intent

import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation

import com.brasario.compose.features.appsettings.presentation.CustomEndPoint
import com.brasario.compose.features.appsettings.presentation.RecentEndpoints
import com.brasario.compose.features.appsettings.presentation.appsettings.AppSettingsScreen
import com.brasario.compose.navigation.screens.AppSettingsGraph
import com.brasario.compose.navigation.screens.AppSettingsNavigation
import com.brasario.compose.navigation.screens.CustomEndpointNavigation
import com.brasario.compose.navigation.screens.RecentEndpointsNavigation

fun NavGraphBuilder.appSettingsGraph(
    onClickBack: () -> Unit,
    onNavigateToDestination: (Any) -> Unit,
) {
    navigation<AppSettingsGraph>(startDestination = AppSettingsNavigation) {
        composable<AppSettingsNavigation>(
            deepLinks = emptyList()
        ) {
            // The context is read during composition so that the restart lambda below can capture
            // it.
            val context = LocalContext.current
            // Relaunches the app from its launch activity and ends the current process
            val onAppCacheCleared = {
                val launchIntentForPackage = context.packageManager
                    .getLaunchIntentForPackage(context.packageName)
                val component = launchIntentForPackage?.component
                if (component != null) {
                    // The restart intent makes the launch activity the root of a fresh task,
                    // replacing the current one.
                    val intent = Intent.makeRestartActivityTask(component)
                    if (intent != null) {
                        context.startActivity(intent)
                        // The process ends only after startActivity is called; if there is no
                        // launch intent or component, nothing happens and the app keeps running.
                        Runtime.getRuntime().exit(0)
                    }
                }
            }
            AppSettingsScreen(
                onClickBack = onClickBack,
                onNavigateToCustom = remember(onNavigateToDestination) {
                    {
                        onNavigateToDestination(CustomEndpointNavigation)
                    }
                },
                onNavigateToRecent = remember(onNavigateToDestination) {
                    {
                        onNavigateToDestination(RecentEndpointsNavigation)
                    }
                },
                onAppCacheCleared = onAppCacheCleared
            )
        }

        composable<CustomEndpointNavigation>(
            deepLinks = emptyList()
        ) {
            CustomEndPoint(onClickBack = onClickBack)
        }
        composable<RecentEndpointsNavigation>(
            deepLinks = emptyList()
        ) {
            RecentEndpoints(onClickBack = onClickBack)
        }
    }
}
