/*
 * Fills the dependency fields of fragments attached below an activity-level MainComponent, taking
 * the values from AppComponent providers. injectFragment matches a fragment against a fixed list
 * of classes and sets only the fields of the first class it matches. View-model factory requests
 * are passed up to the MainComponent, so fragments use the same view-model key set as their
 * activity. Values are read from the providers each time injection runs.
 */
package app.di2;

import nl.brasario.auctionplatform.features.login.accountwelcome.AccountWelcomeFragment;
import nl.brasario.auctionplatform.features.orderdetails.orderlineinfo.presentation.OrderLineInfoFragment;
import nl.brasario.auctionplatform.features.orderdetails.presentation.OrderDetailsFragment;
import nl.brasario.auctionplatform.features.bids.presentation.nested.NestedActiveBidsFragment;
import nl.brasario.auctionplatform.features.redirect.presentation.RedirectDialog;
import nl.brasario.auctionplatform.features.notificationpromo.presentation.NotificationPromoFragment;
import nl.brasario.auctionplatform.features.alarm.presentation.AlarmFragment;
import com.brasario.models.auction.category.Category;
import androidx.fragment.app.Fragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import crash.CrashReporter;
import navigation.Navigator;
import nl.brasario.auctionplatform.dynamictheme.DynamicThemeManager;
import nl.brasario.auctionplatform.dynamictheme.ThemeProvider;
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailFragment;
import nl.brasario.auctionplatform.features.auctiondetail.presentation.SingleAuctionDetailFragment;
import nl.brasario.auctionplatform.features.category.presentation.CategoryFragment;
import nl.brasario.auctionplatform.features.gallery.GalleryFragment;
import nl.brasario.auctionplatform.features.search.presentation.SearchFragment;
import nl.brasario.auctionplatform.features.home.presentation.HomeFragment;
import nl.brasario.auctionplatform.features.profile.presentation.ProfileFragment;
import nl.brasario.auctionplatform.features.profile.sections.notification.presentation.NotificationFragment;

public final class FragmentComponent implements dagger.hilt.android.components.FragmentComponent,
        dagger.hilt.internal.GeneratedComponent, DefaultViewModelFactories.FragmentEntryPoint {
    /**
     * Source of every value injectFragment sets: crash reporter, navigator, dynamic theme manager
     * and the all-auctions category.
     */
    public final AppComponent appModule;
    /**
     * Parent activity-level component, used here only to answer view-model factory requests.
     */
    public final MainComponent featureComponent;

    public FragmentComponent(AppComponent appComponent, ServiceComponent serviceComponent, MainComponent mainComponent) {
        this.appModule = appComponent;
        this.featureComponent = mainComponent;
    }

    /**
     * Delegates to the MainComponent, which rebuilds its view-model key map on each call, so
     * repeated calls return separately built factories.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return featureComponent.getHiltInternalFactoryFactory();
    }

    /**
     * Sets the injected fields of a screen of this graph.
     */
    public void injectFragment(Fragment fragment) {
        // Branches are tested top to bottom and stop at the first instanceof match, so a fragment
        // receives one branch's fields; a fragment of a type not listed is left unchanged and no
        // error is raised.
        if (fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).setCrashReporter((CrashReporter) appModule.getCrashReporterProvider().get());
        } else if (fragment instanceof SingleAuctionDetailFragment) {
            // This screen receives three values: the crash reporter goes into the field named
            // coordinator, then the navigator and a ThemeProvider.
            SingleAuctionDetailFragment lotPage = (SingleAuctionDetailFragment) fragment;
            lotPage.coordinator = (CrashReporter) appModule.getCrashReporterProvider().get();
            lotPage.navigator = (Navigator) appModule.getProvider0().get();
            // A new ThemeProvider is built around the DynamicThemeManager on each injection; the
            // CategoryFragment and AuctionDetailFragment branches do the same.
            lotPage.themeProvider = new ThemeProvider((DynamicThemeManager) appModule.getDynamicThemeManagerProvider().get());
        } else if (fragment instanceof GalleryFragment) {
            ((GalleryFragment) fragment).navigator = (Navigator) appModule.getProvider0().get();
        } else if (fragment instanceof AlarmFragment) {
            ((AlarmFragment) fragment).allAuctions = (Category) appModule.getAllAuctionsProvider().get();
        } else if (fragment instanceof NestedActiveBidsFragment) {
            ((NestedActiveBidsFragment) fragment).allAuctions = (Category) appModule.getAllAuctionsProvider().get();
        } else if (fragment instanceof RedirectDialog) {
            ((RedirectDialog) fragment).crashReporter = (CrashReporter) appModule.getCrashReporterProvider().get();
        } else if (fragment instanceof NotificationPromoFragment) {
            ((NotificationPromoFragment) fragment).crashReporter = (CrashReporter) appModule.getCrashReporterProvider().get();
        } else if (fragment instanceof OrderDetailsFragment) {
            ((OrderDetailsFragment) fragment).crashReporter = (CrashReporter) appModule.getCrashReporterProvider().get();
        } else if (fragment instanceof OrderLineInfoFragment) {
            ((OrderLineInfoFragment) fragment).crashReporter = (CrashReporter) appModule.getCrashReporterProvider().get();
        } else if (fragment instanceof AccountWelcomeFragment) {
            ((AccountWelcomeFragment) fragment).category = (Category) appModule.getAllAuctionsProvider().get();
        } else if (fragment instanceof SearchFragment) {
            ((SearchFragment) fragment).allAuctions = (Category) appModule.getAllAuctionsProvider().get();
        } else if (fragment instanceof CategoryFragment) {
            ((CategoryFragment) fragment).themeProvider = new ThemeProvider((DynamicThemeManager) appModule.getDynamicThemeManagerProvider().get());
        } else if (fragment instanceof AuctionDetailFragment) {
            ((AuctionDetailFragment) fragment).themeProvider = new ThemeProvider((DynamicThemeManager) appModule.getDynamicThemeManagerProvider().get());
        } else if (fragment instanceof ProfileFragment) {
            ((ProfileFragment) fragment).navigator = (Navigator) appModule.getProvider0().get();
        } else if (fragment instanceof NotificationFragment) {
            ((NotificationFragment) fragment).crashReporter = (CrashReporter) appModule.getCrashReporterProvider().get();
        }
    }
}
