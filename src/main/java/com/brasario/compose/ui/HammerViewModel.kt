package com.brasario.compose.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

/**
 * A screen's view model from the app's graph, kept by the route's back-stack entry, whose
 * arguments it reads.
 */
@Composable
inline fun <reified T : ViewModel> hammerViewModel(): T {
    val owner = checkNotNull(LocalViewModelStoreOwner.current)
    val activity = LocalContext.current as ComponentActivity
    val delegate = (owner as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory
    return viewModel(owner, factory = DefaultViewModelFactories.getActivityFactory(activity, delegate))
}
