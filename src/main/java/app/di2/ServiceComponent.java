package app.di2;

public final class ServiceComponent implements ib.a_2, ib.e_2, kb.a_2 {
    public final AppComponent appModule;
    public final lb.c_2 presenterProvider;
    public final ServiceComponent selfComponent = this;

    public ServiceComponent(AppComponent appComponent, cj.a_2 holder) {
        this.appModule = appComponent;
        // A fresh Z8.a_2 is created for each ServiceComponent instance.
        this.presenterProvider = lb.a_2.a(new Z8.a_2());
    }
}
