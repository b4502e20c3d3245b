package app.di2;

import com.google.common.collect.ImmutableMap;

/**
 * Builds the view model key map and the router from the app graph; selfComponent always refers to
 * this same instance.
 */
public final class MainComponent implements hb.a_2, hb.h_2, ib.g_2, ib.k, kb.a_2, Mg.f_2, ui.b_2, xi.c_2 {
    public final AppComponent appModule;
    public final MainComponent selfComponent = this;
    public final ServiceComponent featureModule;

    /**
     * Both components are stored as given, with no null check.
     */
    public MainComponent(AppComponent appModule, ServiceComponent featureModule) {
        this.appModule = appModule;
        this.featureModule = featureModule;
    }

    // Keys are the class names of the injectable view models.
    public final lb.b_2 a() {
        // The 67 here and in the builder equals the number of keys added below, so keep both in
        // step when adding or removing a view model.
        Zi.a_2.h(67, "expectedSize");
        com.google.common.collect.a_2 builder = new com.google.common.collect.a_2(67);
        // Every key maps to true, and each string must match its class name exactly, package
        // spelling included.
        builder.b("nl.brasario.auctionplatform.features.account.presentation.b", true);
        builder.b("Vf.d", true);
        builder.b("nl.brasario.auctionplatform.features.profile.sections.address.presentation.c", true);
        builder.b("nl.brasario.auctionplatform.features.alarm.presentation.a", true);
        builder.b("Mg.a", true);
        builder.b("com.brasario.compose.features.appsettings.viewmodel.a", true);
        builder.b("bf.j", true);
        builder.b("nl.brasario.auctionplatform.features.map.presentation.c", true);
        builder.b("nl.brasario.auctionplatform.features.gamification.badges.presentation.a", true);
        builder.b("nl.brasario.auctionplatform.features.bids.presentation.a", true);
        builder.b("nl.brasario.auctionplatform.features.categories.presentation.a", true);
        builder.b("vf.c", true);
        builder.b("nl.brasario.auctionplatform.features.category.presentation.c", true);
        builder.b("nl.brasario.auctionplatform.features.phoneverify.changephonenumber.b", true);
        builder.b("nl.brasario.auctionplatform.features.completeyourprofile.presentation.b", true);
        builder.b("nl.brasario.auctionplatform.features.consent.details.b", true);
        builder.b("nl.brasario.auctionplatform.features.consent.presentation.b", true);
        builder.b("nl.brasario.auctionplatform.features.profile.sections.contactinfo.presentation.b", true);
        builder.b("com.brasario.compose.features.appsettings.viewmodel.b", true);
        builder.b("nl.brasario.auctionplatform.features.customerservice.presentation.c", true);
        builder.b("nl.brasario.auctionplatform.features.directbuy.presentation.b", true);
        builder.b("nl.brasario.auctionplatform.features.profile.sections.editpassword.presentation.b", true);
        builder.b("Qf.d", true);
        builder.b("nl.brasario.auctionplatform.features.forgotpassword.presentation.b", true);
        builder.b("nl.brasario.auctionplatform.features.home.presentation.a", true);
        builder.b("nl.brasario.auctionplatform.features.inyourarea.presentation.a", true);
        builder.b("sg.d", true);
        builder.b("yg.b", true);
        builder.b("Ag.d", true);
        builder.b("nl.brasario.auctionplatform.features.locationdialog.presentation.d", true);
        builder.b("Ig.c", true);
        builder.b("nl.brasario.auctionplatform.features.login.presentation.a", true);
        builder.b("nl.brasario.auctionplatform.features.main.a", true);
        builder.b("Pg.b", true);
        builder.b("nl.brasario.auctionplatform.features.message.presentation.c", true);
        builder.b("nl.brasario.auctionplatform.features.profile.sections.newsletter.presentation.b", true);
        builder.b("eh.c", true);
        builder.b("nl.brasario.auctionplatform.features.profile.sections.notification.presentation.b", true);
        builder.b("nl.brasario.auctionplatform.features.orderdetails.presentation.b", true);
        builder.b("nl.brasario.auctionplatform.features.orderdetails.orderlineinfo.presentation.a", true);
        builder.b("nl.brasario.auctionplatform.features.orders.presentation.b", true);
        builder.b("th.c", true);
        builder.b("nl.brasario.auctionplatform.features.login.password.presentation.a", true);
        builder.b("nl.brasario.auctionplatform.features.profile.sections.personalinfo.presentation.b", true);
        builder.b("ci.d", true);
        builder.b("nl.brasario.auctionplatform.features.phoneverify.presentation.b", true);
        builder.b("nl.brasario.auctionplatform.features.profile.presentation.c", true);
        builder.b("nl.brasario.auctionplatform.features.gamification.qualifiogame.presentation.a", true);
        builder.b("com.brasario.compose.features.appsettings.viewmodel.c", true);
        builder.b("nl.brasario.auctionplatform.features.recent.presentation.a", true);
        builder.b("Zh.c", true);
        builder.b("bi.d", true);
        builder.b("nl.brasario.auctionplatform.features.registration.presentation.d", true);
        builder.b("hi.d", true);
        builder.b("com.brasario.auctionplatfrom.features.reviews.presentation.viewmodel.a", true);
        builder.b("nl.brasario.auctionplatform.features.splashscreen.presentation.a", true);
        builder.b("com.brasario.compose.features.sandbox.b", true);
        builder.b("nl.brasario.auctionplatform.features.gamification.scorecard.presentation.a", true);
        builder.b("nl.brasario.auctionplatform.features.searchresults.presentation.b", true);
        builder.b("nl.brasario.auctionplatform.features.search.presentation.a", true);
        builder.b("nl.brasario.auctionplatform.features.auctiondetail.presentation.j", true);
        builder.b("jg.c", true);
        builder.b("xi.f", true);
        builder.b("nl.brasario.auctionplatform.features.testscreen.customep.presentation.a", true);
        builder.b("zi.c", true);
        builder.b("xi.g", true);
        builder.b("Ai.e", true);
        ImmutableMap<String, Boolean> map = builder.a();
        // A new wrapper around a freshly built map is created on each call of a().
        return new lb.b_2(map);
    }

    /**
     * Builds a new use case and a new repository on every call; only the endpoint, the user
     * repository and the captchaProvider value come from appComponent providers.
     */
    public final nl.brasario.auctionplatform.routing.HammerUrlProvider createRouter() {
        // All dependencies are read from the app graph, not from featureModule.
        AppComponent appComponent = this.appModule;
        // If a provider supplies a different type, the matching cast throws ClassCastException
        // when the router is built.
        return new nl.brasario.auctionplatform.routing.HammerUrlProvider(
                (String) appComponent.endpointProvider.get(),
                new nl.brasario.auctionplatform.features.customerservice.usecase.CustomerServiceUseCase(
                        (d5.UserRepository) appComponent.userRepositoryProvider.get(),
                        new nl.brasario.auctionplatform.features.customerservice.repository.CustomerServiceRepository(
                                AppComponent.provideCustomerServiceRepository(appComponent)),
                        (T3.CrashReporter) appComponent.captchaProvider.get()));
    }
}
