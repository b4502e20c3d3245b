/*
 * Component that only keeps a reference to the AppComponent and declares no methods of its own.
 */
package app.di2;

public final class RepositoryComponent implements dagger.hilt.internal.GeneratedComponent {
    public final AppComponent appModule;

    public RepositoryComponent(AppComponent appComponent) {
        this.appModule = appComponent;
    }
}
