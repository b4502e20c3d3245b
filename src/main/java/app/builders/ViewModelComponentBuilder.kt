package app.builders

import androidx.lifecycle.SavedStateHandle
import app.di2.AppComponent
import app.di2.DependencyProvider
import app.di2.ServiceComponent
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent

/**
 * Builds the graph of one view model, with its saved state and lifecycle.
 */
class ViewModelComponentBuilder(
    val appComponent: AppComponent,
    val serviceComponent: ServiceComponent,
) : dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    private var savedStateHandle: SavedStateHandle? = null
    private var viewModelLifecycle: ViewModelLifecycle? = null

    override fun savedStateHandle(handle: SavedStateHandle) = apply { savedStateHandle = handle }

    override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle) =
        apply { this.viewModelLifecycle = viewModelLifecycle }

    override fun build(): ViewModelComponent =
        DependencyProvider(appComponent, serviceComponent, checkNotNull(savedStateHandle), checkNotNull(viewModelLifecycle))
}
