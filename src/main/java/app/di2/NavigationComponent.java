/*
 * Holds a cached provider whose first get builds a ProviderHolder around the underlying
 * SwitchingProvider; later calls return that same holder.
 */
package app.di2;

public final class NavigationComponent implements dagger.hilt.internal.GeneratedComponent {
    public final AppComponent appModule;
    public final javax.inject.Provider<Object> provider;

    public NavigationComponent(AppComponent appComponent) {
        this.appModule = appComponent;
        this.provider = dagger.internal.SingleCheck.provider(new SwitchingProvider(0, appComponent));
    }
}
