package app.builders

import androidx.fragment.app.Fragment
import app.di2.AppComponent
import app.di2.FragmentComponent
import app.di2.MainComponent
import app.di2.ServiceComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder

/**
 * Builds a fragment's graph.
 */
class FragmentComponentBuilderImpl(
    private val appComponent: AppComponent,
    private val serviceComponent: ServiceComponent,
    private val mainComponent: MainComponent,
) : FragmentComponentBuilder {
    private var fragment: Fragment? = null

    override fun fragment(fragment: Fragment) = apply { this.fragment = fragment }

    override fun build(): FragmentComponent {
        checkNotNull(fragment)
        return FragmentComponent(appComponent, serviceComponent, mainComponent)
    }
}
