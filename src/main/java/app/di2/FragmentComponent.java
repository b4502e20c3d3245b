package app.di2;

/**
 * One instance satisfies every listed interface; its only state is the two references set in the
 * constructor.
 */
public final class FragmentComponent implements dagger.hilt.android.components.FragmentComponent,
        dagger.hilt.internal.GeneratedComponent {
    public final AppComponent appModule;
    public final MainComponent featureComponent;

    /**
     * Both references are stored as given, without null checks.
     */
    public FragmentComponent(AppComponent appComponent, ServiceComponent serviceComponent, MainComponent mainComponent) {
        this.appModule = appComponent;
        this.featureComponent = mainComponent;
    }
}
