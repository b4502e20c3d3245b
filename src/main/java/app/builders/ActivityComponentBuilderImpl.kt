package app.builders

import android.app.Activity
import app.di2.AppComponent
import app.di2.MainComponent
import app.di2.ServiceComponent
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder

/**
 * Builds an activity's graph.
 */
class ActivityComponentBuilderImpl(
    private val appComponent: AppComponent,
    private val serviceComponent: ServiceComponent,
) : ActivityComponentBuilder {
    private var activity: Activity? = null

    override fun activity(activity: Activity) = apply { this.activity = activity }

    override fun build(): ActivityComponent {
        checkNotNull(activity)
        return MainComponent(appComponent, serviceComponent)
    }
}
