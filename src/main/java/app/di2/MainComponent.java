/*
 * Activity-level injection graph: it fills the fields of three activity types, supplies the
 * view-model factory and creates fragment-level builders. Values come from the AppComponent it
 * holds, and the ServiceComponent it receives is handed on to the view-model and fragment builders
 * it creates. Each injection method first sets the fields every HammerActivity shares through
 * injectHammerActivity and then the activity's own fields. The view-model key set is rebuilt as a
 * new immutable map every time getHiltInternalFactoryFactory runs.
 */
package app.di2;

import app.builders.FragmentComponentBuilderImpl;
import app.builders.ViewModelComponentBuilder;
import com.google.common.collect.ImmutableMap;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import java.util.Map;
import loading.LoadingIndicator;
import navigation.Navigator;
import nl.brasario.auctionplatform.core.HammerActivity;
import nl.brasario.auctionplatform.core.dialog.DialogController;
import nl.brasario.auctionplatform.features.main.MainActivity;
import nl.brasario.auctionplatform.features.main.MainActivity_GeneratedInjector;
import nl.brasario.auctionplatform.features.splashscreen.presentation.RoutingActivity;
import nl.brasario.auctionplatform.features.splashscreen.presentation.RoutingActivity_GeneratedInjector;
import nl.brasario.auctionplatform.features.testscreen.presentation.TestScreenActivity;
import nl.brasario.auctionplatform.features.testscreen.presentation.TestScreenActivity_GeneratedInjector;

public final class MainComponent implements ActivityComponent, GeneratedComponent, MainActivity_GeneratedInjector,
        RoutingActivity_GeneratedInjector, TestScreenActivity_GeneratedInjector, DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint {
    /**
     * Source of every dependency this component sets; passed on unchanged to the view-model and
     * fragment builders.
     */
    public final AppComponent appModule;
    public final MainComponent selfComponent = this;
    /**
     * Parent retained-scope component; it is given to ViewModelComponentBuilder and
     * FragmentComponentBuilderImpl and not read directly here.
     */
    public final ServiceComponent featureModule;

    public MainComponent(AppComponent appModule, ServiceComponent featureModule) {
        this.appModule = appModule;
        this.featureModule = featureModule;
    }

    // Keys are the class names of the injectable view models.
    public final Map<Class<?>, Boolean> viewModelKeys() {
        // The 67 here equals the number of keys added below, so keep it in step when adding or
        // removing a view model.
        ImmutableMap.Builder<String, Boolean> builder = ImmutableMap.builderWithExpectedSize(67);
        // Each entry marks one class, named by its fully qualified name exactly as written, as an
        // injectable view model; the Boolean value is true for every key.
        builder.put("nl.brasario.auctionplatform.features.account.presentation.b", true);
        builder.put("nl.brasario.auctionplatform.features.gamification.achievementdialog.presentation.AchievementViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.profile.sections.address.presentation.AddressViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.alarm.presentation.AlarmViewModel", true);
        builder.put("Mg.a", true);
        builder.put("com.brasario.compose.features.appsettings.viewmodel.AppSettingsViewModel", true);
        builder.put("app.auctiondetail.AuctionDetailViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.map.presentation.AuctionsMapViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.gamification.badges.presentation.a", true);
        builder.put("nl.brasario.auctionplatform.features.bids.presentation.BidsViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.categories.presentation.a", true);
        builder.put("vf.c", true);
        builder.put("nl.brasario.auctionplatform.features.category.presentation.CategoryViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.phoneverify.changephonenumber.ChangePhoneNumberViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.completeyourprofile.presentation.CompleteProfileViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.consent.details.ConsentDetailsViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.consent.presentation.b", true);
        builder.put("nl.brasario.auctionplatform.features.profile.sections.contactinfo.presentation.ContactInfoViewModel", true);
        builder.put("com.brasario.compose.features.appsettings.viewmodel.CustomEndpointViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.customerservice.presentation.c", true);
        builder.put("nl.brasario.auctionplatform.features.directbuy.presentation.b", true);
        builder.put("nl.brasario.auctionplatform.features.profile.sections.editpassword.presentation.EditPasswordViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.recent.presentation.FavoritesViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.forgotpassword.presentation.b", true);
        builder.put("nl.brasario.auctionplatform.features.home.presentation.HomeViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.inyourarea.presentation.InYourAreaViewModel", true);
        builder.put("sg.d", true);
        builder.put("yg.b", true);
        builder.put("Ag.d", true);
        builder.put("nl.brasario.auctionplatform.features.locationdialog.presentation.d", true);
        builder.put("nl.brasario.auctionplatform.features.login.magiclink.presentation.LoginMagicLinkViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.login.presentation.LoginViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.main.MainViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.maintenance.presentation.MaintenanceViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.message.presentation.c", true);
        builder.put("nl.brasario.auctionplatform.features.profile.sections.newsletter.presentation.NewsletterViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.notificationpromo.presentation.NotificationPromoViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.profile.sections.notification.presentation.NotificationViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.orderdetails.presentation.OrderDetailsViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.orderdetails.orderlineinfo.presentation.OrderLineInfoViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.orders.presentation.b", true);
        builder.put("nl.brasario.auctionplatform.features.partnerinfo.presentation.PartnerInfoViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.login.password.presentation.PasswordViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.profile.sections.personalinfo.presentation.PersonalInfoViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.registration.phonenumberexist.PhoneNumberExistViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.phoneverify.presentation.PhoneVerifyViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.profile.presentation.ProfileViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.gamification.qualifiogame.presentation.a", true);
        builder.put("com.brasario.compose.features.appsettings.viewmodel.RecentEndpointsViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.recent.presentation.a", true);
        builder.put("Zh.c", true);
        builder.put("nl.brasario.auctionplatform.features.registration.magiclink.RegistrationMagicLinkViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.registration.presentation.RegistrationViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.resetpassword.presentation.ResetPasswordViewModel", true);
        builder.put("com.brasario.auctionplatfrom.features.reviews.presentation.viewmodel.ReviewsViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.splashscreen.presentation.RoutingViewModel", true);
        builder.put("com.brasario.compose.features.sandbox.SandboxViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.gamification.scorecard.presentation.a", true);
        builder.put("nl.brasario.auctionplatform.features.searchresults.presentation.SearchResultsViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.search.presentation.SearchViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.auctiondetail.presentation.SingleAuctionDetailViewModel", true);
        builder.put("jg.c", true);
        builder.put("nl.brasario.auctionplatform.features.testscreen.presentation.TestScreenContainerViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.testscreen.customep.presentation.TestScreenCustomEpViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.testscreen.recentep.presentation.TestScreenRecentEpViewModel", true);
        builder.put("nl.brasario.auctionplatform.features.testscreen.presentation.TestScreenViewModel", true);
        builder.put("Ai.e", true);
        // buildOrThrow throws IllegalArgumentException if the same key was put twice, so a
        // duplicated class name fails when the factory is first requested instead of silently
        // overwriting an entry.
        ImmutableMap<String, Boolean> map = builder.buildOrThrow();
        // A new wrapper around a freshly built map is created on each call of viewModelKeys().
        return LazyClassKeyMap.of(map);
    }

    /**
     * Builds a new use case and a new repository on every call; only the endpoint, the user
     * repository and the crash reporter come from appComponent providers.
     */
    public final nl.brasario.auctionplatform.routing.HammerUrlProvider createRouter() {
        // Each call yields a distinct HammerUrlProvider; the CustomerServiceRepository wraps the
        // value returned by the static AppComponent.provideCustomerServiceRepository, which is
        // given this AppComponent.
        AppComponent appComponent = this.appModule;
        return new nl.brasario.auctionplatform.routing.HammerUrlProvider(
                (String) appComponent.getBaseUrlProvider().get(),
                new nl.brasario.auctionplatform.features.customerservice.usecase.CustomerServiceUseCase(
                        (user.UserRepository) appComponent.getUserRepositoryProvider().get(),
                        new nl.brasario.auctionplatform.features.customerservice.repository.CustomerServiceRepository(
                                AppComponent.provideCustomerServiceRepository(appComponent)),
                        (crash.CrashReporter) appComponent.getCrashReporterProvider().get()));
    }

    /**
     * Hands an activity the app-wide navigation, dialog and loading sources.
     */
    @Override
    public void injectMainActivity(MainActivity activity) {
        // Shared HammerActivity fields are set first, then the three MainActivity ones;
        // urlProvider comes from createRouter, so every injection builds a new URL provider chain
        // instead of reusing one.
        injectHammerActivity(activity);
        activity.deeplinkManager = appModule.createRoutingUseCase();
        activity.deeplinkProvider = (deeplinks.DeeplinkProvider) appModule.getProvider28().get();
        activity.urlProvider = createRouter();
    }

    @Override
    public void injectRoutingActivity(RoutingActivity activity) {
        // RoutingActivity receives the shared fields plus the crash reporter.
        injectHammerActivity(activity);
        activity.crashReporter = (crash.CrashReporter) appModule.getCrashReporterProvider().get();
    }

    @Override
    public void injectTestScreenActivity(TestScreenActivity activity) {
        // TestScreenActivity needs only the shared navigator, dialog controller and loading
        // indicator.
        injectHammerActivity(activity);
    }

    /**
     * Sets the fields common to every HammerActivity subclass; each activity injection method
     * calls it before its own assignments.
     */
    private void injectHammerActivity(HammerActivity activity) {
        activity.navigator = (Navigator) appModule.getProvider0().get();
        activity.dialogController = (DialogController) appModule.getProvider1().get();
        activity.loadingIndicator = (LoadingIndicator) appModule.getProvider11().get();
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Pairs the view-model key map with a builder for per-view-model components; because
        // viewModelKeys() runs here, the 67-entry map and its wrapper are rebuilt on every call.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                viewModelKeys(), new ViewModelComponentBuilder(appModule, featureModule));
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        // Each call returns a new builder, handed the AppComponent, the retained ServiceComponent
        // and this component as parent.
        return new FragmentComponentBuilderImpl(appModule, featureModule, this);
    }
}
