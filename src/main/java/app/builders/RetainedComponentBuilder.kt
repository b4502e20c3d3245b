package app.builders

import app.di2.AppComponent
import app.di2.ServiceComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.SavedStateHandleHolder

/**
 * Builds the graph an activity keeps across configuration changes.
 */
class RetainedComponentBuilder(private val appComponent: AppComponent) : ActivityRetainedComponentBuilder {
    private var savedStateHandleHolder: SavedStateHandleHolder? = null

    override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = apply { savedStateHandleHolder = holder }

    override fun build(): ActivityRetainedComponent = ServiceComponent(appComponent, checkNotNull(savedStateHandleHolder))
}
