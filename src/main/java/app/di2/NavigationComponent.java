package app.di2;

public final class NavigationComponent implements kb.a_2, d_2, Se.b_2 {
    public final AppComponent appModule;
    public final lb.c_2 provider;

    public NavigationComponent(AppComponent appComponent) {
        this.appModule = appComponent;
        // With id 0, get() returns a ProviderHolder, not appComponent itself.
        this.provider = lb.d_2.a(new SwitchingProvider(0, appComponent));
    }
}
