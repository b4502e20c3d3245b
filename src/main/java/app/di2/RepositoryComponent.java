package app.di2;

public final class RepositoryComponent implements d4.ComponentHolderUtils, e4.b_2, r4.e_2, z4.a_2, A4.b_2, kb.a_2, qg.d_2 {
    public final AppComponent appModule;

    /**
     * Its only state is the app graph passed in here.
     */
    public RepositoryComponent(AppComponent appComponent) {
        this.appModule = appComponent;
    }
}
