// Staging: the members of DependencyProvider whose types are not in the build yet. This file is
// out of the build (build/excluded.txt); each member moves back into DependencyProvider when the
// job that needs it comes in, and the file goes when it is empty.
package app.di2

import analytics.AnalyticsTracker
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import androidx.lifecycle.X_2
import api.ApiWrapper
import auction.AuctionStore
import app.auctiondetail.AuctionDetailViewModel
import auctions.AuctionsViewModel
import banner.BannerStorage
import C5.f_2
import app.util.DelegatingCallback
import categories.CategoriesUseCase
import client.ApiClient
import com.brasario.datalayer.review.repository.ReviewDataSource
import com.brasario.domain.review.usecase.GetReviewInvitationUseCase
import com.brasario.models.auction.category.Category
import common.FeatureDependencies
import app.composite.CompositeHandler
import config.AppConfig
import consent.ConsentUseCase
import crash.CrashReporter
import events.EventChannel
import app.dispatch.TaggedHolder
import homeconfig.HomeConfig
import host.ViewModelHost
import inbox.InboxViewModel
import indexed.IndexedHolder
import info.InfoViewModel
import lb.a_2
import lb.c_2
import lb.d_2
import location.LocationDao
import magiclink.LoginMagicLinkViewModel
import app.map.MapInfoAdapter
import module.ModuleHelper
import nl.brasario.auctionplatform.banner.BannerApiService
import nl.brasario.auctionplatform.banner.repository.BannerRepository
import nl.brasario.auctionplatform.features.account.AccountApiService
import nl.brasario.auctionplatform.features.account.presentation.AccountViewModel
import nl.brasario.auctionplatform.features.account.repository.AccountRepository
import nl.brasario.auctionplatform.features.account.usecase.AccountContentUseCase
import nl.brasario.auctionplatform.features.account.usecase.AccountDetailUseCase
import nl.brasario.auctionplatform.features.account.usecase.AccountSettingsUseCase
import nl.brasario.auctionplatform.features.account.usecase.AccountUseCase
import nl.brasario.auctionplatform.features.account.usecase.LogoutUseCase
import nl.brasario.auctionplatform.features.activebid.ActiveBidManager
import nl.brasario.auctionplatform.features.alarm.presentation.AlarmViewModel
import nl.brasario.auctionplatform.features.alarm.usecase.AlarmUseCase
import nl.brasario.auctionplatform.features.auctiondetail.repository.AuctionDetailRepository
import nl.brasario.auctionplatform.features.auctiondetail.repository.datasource.AuctionDetailDataSource
import nl.brasario.auctionplatform.features.auctiondetail.usecase.AuctionDetailSetupUseCase
import nl.brasario.auctionplatform.features.auctiondetail.usecase.AuctionDetailUseCase
import nl.brasario.auctionplatform.features.categories.presentation.CategoriesViewModel
import nl.brasario.auctionplatform.features.categories.repository.CategoryRepository
import nl.brasario.auctionplatform.features.categorypicker.usecase.CategoryPickerUseCase
import nl.brasario.auctionplatform.features.checkout.CheckoutApiService
import nl.brasario.auctionplatform.features.checkout.repository.CheckoutRepository
import nl.brasario.auctionplatform.features.checkout.usecase.CheckoutUseCase
import nl.brasario.auctionplatform.features.completeyourprofile.presentation.CompleteProfileViewModel
import nl.brasario.auctionplatform.features.content.ContentApiService
import nl.brasario.auctionplatform.features.content.repository.ContentRepository
import nl.brasario.auctionplatform.features.customerservice.presentation.CustomerServiceViewModel
import nl.brasario.auctionplatform.features.customerservice.repository.CustomerServiceRepository
import nl.brasario.auctionplatform.features.customerservice.usecase.CustomerServiceUseCase
import nl.brasario.auctionplatform.features.directbuy.usecase.DirectBuyAuctionUseCase
import nl.brasario.auctionplatform.features.directbuy.usecase.DirectBuyUseCase
import nl.brasario.auctionplatform.features.favorites.FavoritesApiService
import nl.brasario.auctionplatform.features.favorites.FavoritesUseCase
import nl.brasario.auctionplatform.features.favorites.repository.FavoritesRepository
import nl.brasario.auctionplatform.features.favorites.repository.datasource.FavoritesDataSource
import nl.brasario.auctionplatform.features.favorites.usecase.FavoritesSectionUseCase
import nl.brasario.auctionplatform.features.forcedupdate.ForcedUpdateApiService
import nl.brasario.auctionplatform.features.forcedupdate.repository.ForcedUpdateRepository
import nl.brasario.auctionplatform.features.forcedupdate.usecase.ForcedUpdateUseCase
import nl.brasario.auctionplatform.features.forgotpassword.presentation.ForgotPasswordViewModel
import nl.brasario.auctionplatform.features.forgotpassword.usecase.ForgotPasswordUseCase
import nl.brasario.auctionplatform.features.freshdesk.FreshdeskRepository
import nl.brasario.auctionplatform.features.gamification.badges.BadgesApiService
import nl.brasario.auctionplatform.features.gamification.badges.presentation.BadgesViewModel
import nl.brasario.auctionplatform.features.gamification.badges.repository.BadgesRepository
import nl.brasario.auctionplatform.features.gamification.badges.usecase.BadgesUseCase
import nl.brasario.auctionplatform.features.gamification.scorecard.ScorecardApiService
import nl.brasario.auctionplatform.features.gamification.scorecard.repository.ScorecardRepository
import nl.brasario.auctionplatform.features.home.HomeApiService
import nl.brasario.auctionplatform.features.home.presentation.HomeViewModel
import nl.brasario.auctionplatform.features.home.repository.HomeRepository
import nl.brasario.auctionplatform.features.home.repository.datasource.HomeDataStoreWriter
import nl.brasario.auctionplatform.features.home.repository.datasource.HomeRemoteDataSource
import nl.brasario.auctionplatform.features.home.usecase.HomeCategoriesUseCase
import nl.brasario.auctionplatform.features.home.usecase.HomePageUseCase
import nl.brasario.auctionplatform.features.home.usecase.HomeSnapshotUseCase
import nl.brasario.auctionplatform.features.home.usecase.HomeUseCase
import nl.brasario.auctionplatform.features.inbox.usecase.InboxUseCase
import nl.brasario.auctionplatform.features.inyourarea.presentation.InYourAreaViewModel
import nl.brasario.auctionplatform.features.inyourarea.usecase.GetAuctionsByLocationUseCase
import nl.brasario.auctionplatform.features.locationdialog.presentation.LocationViewModel
import nl.brasario.auctionplatform.features.locationdialog.repository.LocationApiService
import nl.brasario.auctionplatform.features.locationdialog.repository.LocationRepository
import nl.brasario.auctionplatform.features.locationdialog.usecase.LocationDialogUseCase
import nl.brasario.auctionplatform.features.login.magiclink.usecase.MagicLinkUseCase
import nl.brasario.auctionplatform.features.login.presentation.LoginViewModel
import nl.brasario.auctionplatform.features.main.MainViewModel
import nl.brasario.auctionplatform.features.main.repository.MainApi
import nl.brasario.auctionplatform.features.main.repository.MainRepository
import nl.brasario.auctionplatform.features.main.usecase.MainUseCase
import nl.brasario.auctionplatform.features.map.AuctionsMapApiService
import nl.brasario.auctionplatform.features.map.repository.MapRepository
import nl.brasario.auctionplatform.features.map.usecase.AuctionsMapUseCase
import nl.brasario.auctionplatform.features.map.usecase.MapDataUseCase
import nl.brasario.auctionplatform.features.map.usecase.MapUseCase
import nl.brasario.auctionplatform.features.message.presentation.MessageViewModel
import nl.brasario.auctionplatform.features.message.usecase.GetInboxMessageUseCase
import nl.brasario.auctionplatform.features.notification.repository.NotificationRepository
import nl.brasario.auctionplatform.features.orderdetails.presentation.OrderDetailsViewModel
import nl.brasario.auctionplatform.features.orderdetails.usecase.OrderDetailsUseCase
import nl.brasario.auctionplatform.features.orders.OrderApiService
import nl.brasario.auctionplatform.features.orders.repository.OrdersRepository
import nl.brasario.auctionplatform.features.phoneverify.changephonenumber.ChangePhoneNumberViewModel
import nl.brasario.auctionplatform.features.profile.sections.address.AddressApiService
import nl.brasario.auctionplatform.features.profile.sections.address.repository.AddressRepository
import nl.brasario.auctionplatform.features.profile.sections.address.repository.datasource.AddressDataSource
import nl.brasario.auctionplatform.features.profile.sections.address.usecase.AddressSettingsUseCase
import nl.brasario.auctionplatform.features.profile.sections.address.usecase.AddressUseCase
import nl.brasario.auctionplatform.features.profile.sections.contactinfo.usecase.ContactInfoUseCase
import nl.brasario.auctionplatform.features.profile.sections.contactinfo.usecase.ContactInfoWriteUseCase
import nl.brasario.auctionplatform.features.search.SearchApiService
import nl.brasario.auctionplatform.features.search.repository.SearchRepository
import nl.brasario.auctionplatform.features.user.usecase.UserUseCase
import nl.brasario.auctionplatform.routing.HammerUrlProvider
import nl.brasario.auctionplatform.socket.SocketManager
import nl.brasario.auctionplatform.socket.SocketStateRepository
import nl.brasario.auctionplatform.storage.database.HammerDatabase
import orders.OrderClient
import p1.g_2
import picker.CategoryPickerViewModel
import promo.NotificationPromoViewModel
import Qa.p_2
import app.selection.RegionViewState
import retrofit2.Retrofit
import scope.DependencyScope
import search.SearchClient
import service.ServiceWrapper
import session.SessionStore
import socket.SocketClient
import storage.Storage
import theme.ThemeProvider
import time.TimeProvider
import tracking.AnalyticsUseCase
import user.UserRepository
import viewmodel.ViewModelComponent
import wrapper.ProviderWrapper


class DependencyProviderPending {
    /**
     * This is a new instance per call, so logoutUseCase and directBuyUseCase hold separate
     * SocketStateRepository objects over the provider's SocketClient.
     */
    fun socketStateRepository(): SocketStateRepository =
        SocketStateRepository(appComponent.socketClientProvider.get() as SocketClient, 0)

    /**
     * Each call also builds a fresh FavoritesRepository and CompositeHandler. favoritesUseCase and
     * createFavoritesSectionUseCase both go through here.
     */
    fun favoritesSectionUseCase(): FavoritesSectionUseCase {
        val component = appComponent
        return FavoritesSectionUseCase(
            favoritesRepository(),
            component.storageProvider.get() as Storage,
            component.crashReporterProvider.get() as CrashReporter,
            compositeHandler(),
            component.userRepositoryProvider.get() as UserRepository
        )
    }

    /**
     * This is new per call. The account service comes from the static AppComponent.accountService
     * rather than a provider field. reviewCompositeHandler builds the same type from a
     * ReviewDataSource and a TimeProvider, so the two factories yield differently backed handlers.
     */
    fun compositeHandler(): CompositeHandler {
        val component = appComponent
        return CompositeHandler(
            AppComponent.accountService(component),
            component.crashReporterProvider.get() as CrashReporter
        )
    }

    /**
     * The dao comes from the HammerDatabase provider, while the LocationApiService proxy is
     * created anew. locationDialogUseCase and auctionDetailSetupUseCase each get their own
     * LocationRepository.
     */
    fun locationRepository(): LocationRepository {
        val component = appComponent
        val database = component.hammerDatabaseProvider.get() as HammerDatabase
        val locationDao: LocationDao = database.locationDao()
        f_2.j(locationDao)
        val retrofit = component.retrofitProvider.get() as Retrofit
        val service: LocationApiService = retrofit.create(LocationApiService::class.java)
        return LocationRepository(locationDao, service)
    }

    fun mainRepository(): MainRepository {
        val component = appComponent
        val retrofit = component.retrofitProvider.get() as Retrofit
        val api: MainApi = retrofit.create(MainApi::class.java)
        return MainRepository(api)
    }

    /**
     * Unlike most services here, ScorecardApiService comes from the stored
     * scorecardApiServiceProvider field, not from a retrofit.create call made each time.
     */
    fun scorecardRepository(): ScorecardRepository =
        ScorecardRepository(TaggedHolder(scorecardApiServiceProvider.get() as ScorecardApiService))

    /**
     * Retrofit is reached through serviceComponent.appComponent rather than this.appComponent. The
     * two paths meet only when serviceComponent holds this same AppComponent.
     */
    fun searchRepository(): SearchRepository {
        val searchClient = appComponent.searchClientProvider.get() as SearchClient
        val retrofit = serviceComponent.appComponent.retrofitProvider.get() as Retrofit
        val service: SearchApiService = retrofit.create(SearchApiService::class.java)
        // The leading 24 is a fixed argument. ordersRepositoryWrapper passes 20 and bidsUseCase 17
        // to the same constructor, so code copied between them must keep its own number.
        val wrapper = ServiceWrapper(24, service)
        return SearchRepository(searchClient, wrapper)
    }

    companion object {

        /**
         * Builds a new BadgesRepository each time, as badgesUseCase does; both read the one
         * badgesApiServiceProvider field. The 14 is a fixed TaggedHolder argument.
         */
        @JvmStatic
        fun badgesRepositoryHolder(component: DependencyProvider): TaggedHolder =
            TaggedHolder(
                14,
                BadgesRepository(TaggedHolder(component.badgesApiServiceProvider.get() as BadgesApiService))
            )

        /**
         * This and userUseCase, addressSettingsUseCase, contactInfoUseCase,
         * contactInfoWriteUseCase and updatePasswordUseCase share one argument order. It is user
         * repository, a new CompositeHandler, then crash reporter.
         */
        @JvmStatic
        fun magicLinkUseCase(component: DependencyProvider): MagicLinkUseCase {
            val app = component.appComponent
            return MagicLinkUseCase(
                app.userRepositoryProvider.get() as UserRepository,
                component.compositeHandler(),
                app.crashReporterProvider.get() as CrashReporter
            )
        }

        @JvmStatic
        fun categoriesUseCase(component: DependencyProvider): CategoriesUseCase {
            val app = component.appComponent
            return CategoriesUseCase(
                app.userRepositoryProvider.get() as UserRepository,
                component.favoritesRepository(),
                app.categoryRepositoryProvider.get() as CategoryRepository
            )
        }

        /**
         * The socket manager comes from the static AppComponent.socketManager here and in
         * homePageUseCase, homeSnapshotUseCase, bidsUseCase, logoutUseCase,
         * getAuctionsByLocationUseCase and mapDataUseCase.
         */
        @JvmStatic
        fun directBuyAuctionUseCase(component: DependencyProvider): DirectBuyAuctionUseCase =
            DirectBuyAuctionUseCase(AppComponent.socketManager(component.appComponent))

        /**
         * categoryProvider yields a single Category that is cast and passed on unchanged. The same
         * provider also feeds homeCategoriesUseCase, mapInfoAdapter and auctionsMapUseCase.
         */
        @JvmStatic
        fun categoryPickerUseCase(component: DependencyProvider): CategoryPickerUseCase {
            val app = component.appComponent
            return CategoryPickerUseCase(
                app.categoryRepositoryProvider.get() as CategoryRepository,
                app.categoryProvider.get() as Category
            )
        }

        @JvmStatic
        fun badgesUseCase(component: DependencyProvider): BadgesUseCase =
            BadgesUseCase(
                BadgesRepository(TaggedHolder(component.badgesApiServiceProvider.get() as BadgesApiService)),
                component.appComponent.crashReporterProvider.get() as CrashReporter
            )

        @JvmStatic
        fun homePageUseCase(component: DependencyProvider): HomePageUseCase {
            val homeRepository = component.homeRepository()
            val app = component.appComponent
            return HomePageUseCase(
                homeRepository,
                app.userRepositoryProvider.get() as UserRepository,
                AppComponent.socketManager(app),
                app.crashReporterProvider.get() as CrashReporter,
                app.storageProvider.get() as Storage
            )
        }

        /**
         * Logout gets freshly built AuctionDetailRepository and SocketStateRepository objects, not
         * those held by other use cases. Anything it resets through them is visible elsewhere only
         * if it lives behind the shared providers, the AuctionDetailDataSource and the
         * SocketClient.
         */
        @JvmStatic
        fun logoutUseCase(component: DependencyProvider): LogoutUseCase {
            val app = component.appComponent
            val userRepository = app.userRepositoryProvider.get() as UserRepository
            val auctionDetailRepository = component.auctionDetailRepository()
            val socketStateRepository = component.socketStateRepository()
            val socketManager = AppComponent.socketManager(app)
            val messaging = p_2.i()
            val freshdeskRepository = app.freshdeskRepositoryProvider.get() as FreshdeskRepository
            return LogoutUseCase(
                userRepository,
                auctionDetailRepository,
                socketStateRepository,
                socketManager,
                messaging,
                freshdeskRepository
            )
        }

        /**
         * ContentRepository and its IndexedHolder are new per call. The 17 is a fixed argument.
         */
        @JvmStatic
        fun accountContentUseCase(component: DependencyProvider): AccountContentUseCase {
            val app = component.appComponent
            val retrofit = app.retrofitProvider.get() as Retrofit
            val service: ContentApiService = retrofit.create(ContentApiService::class.java)
            val holder = IndexedHolder(17, service)
            val contentRepository = ContentRepository(holder)
            val crashReporter = app.crashReporterProvider.get() as CrashReporter
            return AccountContentUseCase(contentRepository, crashReporter)
        }

        /**
         * This and categoryMapUseCase both return MapUseCase through different constructors. This
         * one is backed by auction detail data and the clock, the other by a CategoryRepository
         * and the crash reporter.
         */
        @JvmStatic
        fun mapUseCase(component: DependencyProvider): MapUseCase =
            MapUseCase(
                component.auctionDetailRepository(),
                component.appComponent.clockProvider.get() as TimeProvider
            )

        /**
         * This is built the same way as secondaryAnalyticsUseCase. Both take their only input from
         * p_2.i() at call time.
         */
        @JvmStatic
        fun analyticsUseCase(component: DependencyProvider): AnalyticsUseCase {
            val messaging = p_2.i()
            return AnalyticsUseCase(messaging)
        }

        @JvmStatic
        fun getInboxMessageUseCase(component: DependencyProvider): GetInboxMessageUseCase {
            val messaging = p_2.i()
            return GetInboxMessageUseCase(messaging)
        }

        @JvmStatic
        fun userUseCase(component: DependencyProvider): UserUseCase {
            val app = component.appComponent
            return UserUseCase(
                app.userRepositoryProvider.get() as UserRepository,
                component.compositeHandler(),
                app.crashReporterProvider.get() as CrashReporter
            )
        }

        @JvmStatic
        fun inboxUseCase(component: DependencyProvider): InboxUseCase {
            val messaging = p_2.i()
            return InboxUseCase(messaging)
        }

        @JvmStatic
        fun forgotPasswordUseCase(component: DependencyProvider): ForgotPasswordUseCase {
            val app = component.appComponent
            return ForgotPasswordUseCase(
                app.userRepositoryProvider.get() as UserRepository,
                app.crashReporterProvider.get() as CrashReporter
            )
        }

        /**
         * This is the MapUseCase constructor that takes a CategoryRepository, distinct from the
         * one mapUseCase calls.
         */
        @JvmStatic
        fun categoryMapUseCase(component: DependencyProvider): MapUseCase {
            val app = component.appComponent
            return MapUseCase(
                app.categoryRepositoryProvider.get() as CategoryRepository,
                app.crashReporterProvider.get() as CrashReporter
            )
        }

        @JvmStatic
        fun ordersRepositoryWrapper(component: DependencyProvider): ServiceWrapper {
            val app = component.appComponent
            return ServiceWrapper(
                20,
                OrdersRepository(
                    OrderClient(app.orderApiServiceProvider.get() as OrderApiService),
                    app.crashReporterProvider.get() as CrashReporter
                )
            )
        }

        /**
         * The five eventChannelType factories pass the same provider's Storage and differ only in
         * the trailing number, which each name repeats. Keep the name and the number in step.
         */
        @JvmStatic
        fun eventChannelType3(component: DependencyProvider): EventChannel =
            EventChannel(component.appComponent.storageProvider.get() as Storage, 3)

        @JvmStatic
        fun checkoutUseCase(component: DependencyProvider): CheckoutUseCase {
            val app = component.appComponent
            val retrofit = app.retrofitProvider.get() as Retrofit
            val service: CheckoutApiService = retrofit.create(CheckoutApiService::class.java)
            val client = ApiClient(service)
            val checkoutRepository = CheckoutRepository(client)
            val crashReporter = app.crashReporterProvider.get() as CrashReporter
            return CheckoutUseCase(checkoutRepository, crashReporter)
        }

        @JvmStatic
        fun eventChannelType7(component: DependencyProvider): EventChannel =
            EventChannel(component.appComponent.storageProvider.get() as Storage, 7)

        @JvmStatic
        fun preferencesApiWrapper(component: DependencyProvider): ApiWrapper =
            ApiWrapper(29, AppComponent.preferences(component.appComponent))

        /**
         * Both this and addressUseCase build their own AddressRepository and AddressDataSource
         * over the one addressApiServiceProvider.
         */
        @JvmStatic
        fun addressRepositoryHolder(component: DependencyProvider): IndexedHolder =
            IndexedHolder(
                13,
                AddressRepository(
                    AddressDataSource(component.appComponent.addressApiServiceProvider.get() as AddressApiService)
                )
            )

        /**
         * preferencesApiWrapper wraps the same AppComponent.preferences result in an ApiWrapper
         * with a different fixed number.
         */
        @JvmStatic
        fun preferencesDependencies(component: DependencyProvider): FeatureDependencies =
            FeatureDependencies(2, AppComponent.preferences(component.appComponent))

        @JvmStatic
        fun accountDetailUseCase(component: DependencyProvider): AccountDetailUseCase {
            val app = component.appComponent
            return AccountDetailUseCase(
                app.userRepositoryProvider.get() as UserRepository,
                component.compositeHandler(),
                app.storageProvider.get() as Storage,
                app.crashReporterProvider.get() as CrashReporter
            )
        }

        /**
         * baseUrlProvider must yield a non-null String. The CustomerServiceUseCase built here is
         * reachable only through this HammerUrlProvider.
         */
        @JvmStatic
        fun hammerUrlProvider(component: DependencyProvider): HammerUrlProvider {
            val app = component.appComponent
            return HammerUrlProvider(
                app.baseUrlProvider.get() as String,
                CustomerServiceUseCase(
                    app.userRepositoryProvider.get() as UserRepository,
                    CustomerServiceRepository(AppComponent.customerServiceApi(app)),
                    app.crashReporterProvider.get() as CrashReporter
                )
            )
        }

        @JvmStatic
        fun eventChannelType4(component: DependencyProvider): EventChannel =
            EventChannel(component.appComponent.storageProvider.get() as Storage, 4)

        /**
         * The view model already exists when this runs. Any code in its constructor or init blocks
         * that reads crashReporter runs before this assignment. Every inject function below
         * follows this pattern and sets only that one field.
         */
        @JvmStatic
        fun injectAccountViewModel(component: DependencyProvider, viewModel: AccountViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        @JvmStatic
        fun eventChannelType5(component: DependencyProvider): EventChannel =
            EventChannel(component.appComponent.storageProvider.get() as Storage, 5)

        @JvmStatic
        fun injectViewModelHost(component: DependencyProvider, viewModel: ViewModelHost) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        @JvmStatic
        fun analyticsTracker(component: DependencyProvider): AnalyticsTracker =
            AnalyticsTracker(component.appComponent.storageProvider.get() as Storage, 2)

        @JvmStatic
        fun addressSettingsUseCase(component: DependencyProvider): AddressSettingsUseCase {
            val app = component.appComponent
            return AddressSettingsUseCase(
                app.userRepositoryProvider.get() as UserRepository,
                component.compositeHandler(),
                app.crashReporterProvider.get() as CrashReporter
            )
        }

        @JvmStatic
        fun contactInfoUseCase(component: DependencyProvider): ContactInfoUseCase {
            val app = component.appComponent
            return ContactInfoUseCase(
                app.userRepositoryProvider.get() as UserRepository,
                component.compositeHandler(),
                app.crashReporterProvider.get() as CrashReporter
            )
        }

        @JvmStatic
        fun injectAuctionsViewModel(component: DependencyProvider, viewModel: AuctionsViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        @JvmStatic
        fun injectAuctionDetailViewModel(component: DependencyProvider, viewModel: AuctionDetailViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        @JvmStatic
        fun contactInfoWriteUseCase(component: DependencyProvider): ContactInfoWriteUseCase {
            val app = component.appComponent
            return ContactInfoWriteUseCase(
                app.userRepositoryProvider.get() as UserRepository,
                component.compositeHandler(),
                app.crashReporterProvider.get() as CrashReporter
            )
        }

        @JvmStatic
        fun injectBadgesViewModel(component: DependencyProvider, viewModel: BadgesViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        /**
         * pushSettings() is an instance call on appComponent, unlike the static AppComponent
         * helpers used elsewhere.
         */
        @JvmStatic
        fun pushSettingsWrapper(component: DependencyProvider): ProviderWrapper =
            ProviderWrapper(7, component.appComponent.pushSettings())

        @JvmStatic
        fun injectCategoriesViewModel(component: DependencyProvider, viewModel: CategoriesViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        @JvmStatic
        fun injectCategoryPickerViewModel(component: DependencyProvider, viewModel: CategoryPickerViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        @JvmStatic
        fun addressUseCase(component: DependencyProvider): AddressUseCase =
            AddressUseCase(
                AddressRepository(
                    AddressDataSource(component.appComponent.addressApiServiceProvider.get() as AddressApiService)
                ),
                component.appComponent.crashReporterProvider.get() as CrashReporter
            )

        /**
         * homeConfigUseCase and homeRepositoryUseCase both return HomeUseCase through different
         * constructors. This one takes HomeConfig and user preferences; the other takes the
         * context and a new HomeRepository.
         */
        @JvmStatic
        fun homeConfigUseCase(component: DependencyProvider): HomeUseCase {
            val app = component.appComponent
            return HomeUseCase(app.homeConfigProvider.get() as HomeConfig, app.userPreferences())
        }

        @JvmStatic
        fun injectChangePhoneNumberViewModel(component: DependencyProvider, viewModel: ChangePhoneNumberViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        @JvmStatic
        fun sessionStore(component: DependencyProvider): SessionStore =
            SessionStore(component.appComponent.storageProvider.get() as Storage)

        @JvmStatic
        fun injectCompleteProfileViewModel(component: DependencyProvider, viewModel: CompleteProfileViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        @JvmStatic
        fun mapInfoAdapter(component: DependencyProvider): MapInfoAdapter {
            val app = component.appComponent
            return MapInfoAdapter(app.storageProvider.get() as Storage, app.categoryProvider.get() as Category)
        }

        /**
         * A new AccountRepository is built here and another in accountSettingsUseCase, both over
         * the accountApiServiceProvider.
         */
        @JvmStatic
        fun accountUseCase(component: DependencyProvider): AccountUseCase =
            AccountUseCase(
                AccountRepository(FeatureDependencies(component.appComponent.accountApiServiceProvider.get() as AccountApiService)),
                component.compositeHandler(),
                component.appComponent.crashReporterProvider.get() as CrashReporter
            )

        @JvmStatic
        fun injectCustomerServiceViewModel(component: DependencyProvider, viewModel: CustomerServiceViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        @JvmStatic
        fun dataStoreDependencies(component: DependencyProvider): FeatureDependencies =
            FeatureDependencies(6, AppComponent.dataStore(component.appComponent))

        /**
         * The settings source is read from appModule through ModuleHelper, not from a provider.
         */
        @JvmStatic
        fun accountSettingsUseCase(component: DependencyProvider): AccountSettingsUseCase {
            val accountRepository =
                AccountRepository(FeatureDependencies(component.appComponent.accountApiServiceProvider.get() as AccountApiService))
            val app = component.appComponent
            return AccountSettingsUseCase(
                accountRepository,
                ModuleHelper.accountSettingsSource(app.appModule),
                component.compositeHandler(),
                app.crashReporterProvider.get() as CrashReporter
            )
        }

        @JvmStatic
        fun injectForgotPasswordViewModel(component: DependencyProvider, viewModel: ForgotPasswordViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        @JvmStatic
        fun secondaryAnalyticsUseCase(component: DependencyProvider): AnalyticsUseCase {
            val messaging = p_2.i()
            return AnalyticsUseCase(messaging)
        }

        @JvmStatic
        fun consentUseCase(component: DependencyProvider): ConsentUseCase {
            val app = component.appComponent
            return ConsentUseCase(app.userPreferences(), app.clockProvider.get() as TimeProvider)
        }

        @JvmStatic
        fun injectInYourAreaViewModel(component: DependencyProvider, viewModel: InYourAreaViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        @JvmStatic
        fun storageApiWrapper(component: DependencyProvider): ApiWrapper =
            ApiWrapper(7, AppComponent.storageService(component.appComponent))

        @JvmStatic
        fun injectInboxViewModel(component: DependencyProvider, viewModel: InboxViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        @JvmStatic
        fun eventChannelType0(component: DependencyProvider): EventChannel =
            EventChannel(component.appComponent.storageProvider.get() as Storage, 0)

        @JvmStatic
        fun injectInfoViewModel(component: DependencyProvider, viewModel: InfoViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        /**
         * AuctionDetailRepository, CompositeHandler and SocketStateRepository are all built fresh
         * for this use case.
         */
        @JvmStatic
        fun directBuyUseCase(component: DependencyProvider): DirectBuyUseCase {
            val auctionDetailRepository = component.auctionDetailRepository()
            val compositeHandler = component.compositeHandler()
            val app = component.appComponent
            return DirectBuyUseCase(
                auctionDetailRepository,
                compositeHandler,
                app.userRepositoryProvider.get() as UserRepository,
                component.socketStateRepository(),
                app.crashReporterProvider.get() as CrashReporter
            )
        }

        @JvmStatic
        fun injectRegionViewState(component: DependencyProvider, viewModel: RegionViewState) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        /**
         * This BannerRepository is separate from the one homeSnapshotUseCase builds, though both
         * use the bannerApiServiceProvider field.
         */
        @JvmStatic
        fun bannerRepositoryWrapper(component: DependencyProvider): ProviderWrapper =
            ProviderWrapper(
                19,
                BannerRepository(
                    ApiClient(component.bannerApiServiceProvider.get() as BannerApiService),
                    component.appComponent.bannerStorageProvider.get() as BannerStorage
                )
            )

        @JvmStatic
        fun injectLocationViewModel(component: DependencyProvider, viewModel: LocationViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        @JvmStatic
        fun reviewCompositeHandler(component: DependencyProvider): CompositeHandler =
            CompositeHandler(
                component.reviewDataSourceProvider.get() as ReviewDataSource,
                component.appComponent.clockProvider.get() as TimeProvider
            )

        @JvmStatic
        fun injectLoginMagicLinkViewModel(component: DependencyProvider, viewModel: LoginMagicLinkViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        /**
         * The !! throws NullPointerException when g_2.e returns null, and the cast then requires a
         * DownloadManager. The use case never receives a null manager. downloadUriProvider must
         * yield a non-null Uri.
         */
        @JvmStatic
        fun orderDetailsUseCase(component: DependencyProvider): OrderDetailsUseCase {
            val app = component.appComponent
            val userRepository = app.userRepositoryProvider.get() as UserRepository
            val context: Context = app.applicationContextModule.context
            f_2.j(context)
            val manager = g_2.e(context, DownloadManager::class.java)!! as DownloadManager
            val uri = app.downloadUriProvider.get() as Uri
            val appContext = app.appContext()
            return OrderDetailsUseCase(userRepository, manager, uri, appContext)
        }

        @JvmStatic
        fun injectLoginViewModel(component: DependencyProvider, viewModel: LoginViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        /**
         * This wraps a new FavoritesSectionUseCase. createFavoritesSectionUseCase returns the same
         * kind of object without the wrapper.
         */
        @JvmStatic
        fun favoritesUseCase(component: DependencyProvider): FavoritesUseCase =
            FavoritesUseCase(component.favoritesSectionUseCase())

        @JvmStatic
        fun createFavoritesSectionUseCase(component: DependencyProvider): FavoritesSectionUseCase =
            component.favoritesSectionUseCase()

        @JvmStatic
        fun auctionDetailSetupUseCase(component: DependencyProvider): AuctionDetailSetupUseCase {
            val app = component.appComponent
            val context: Context = app.applicationContextModule.context
            f_2.j(context)
            val themeProvider = app.themeProviderProvider.get() as ThemeProvider
            val locationRepository = component.locationRepository()
            val auctionStore = app.auctionStoreProvider.get() as AuctionStore
            return AuctionDetailSetupUseCase(context, themeProvider, locationRepository, auctionStore)
        }

        @JvmStatic
        fun injectMessageViewModel(component: DependencyProvider, viewModel: MessageViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        @JvmStatic
        fun injectNotificationPromoViewModel(component: DependencyProvider, viewModel: NotificationPromoViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        @JvmStatic
        fun mainUseCase(component: DependencyProvider): MainUseCase =
            MainUseCase(component.mainRepository(), component.appComponent.crashReporterProvider.get() as CrashReporter)

        @JvmStatic
        fun getAuctionsByLocationUseCase(component: DependencyProvider): GetAuctionsByLocationUseCase {
            val app = component.appComponent
            return GetAuctionsByLocationUseCase(
                app.userRepositoryProvider.get() as UserRepository,
                component.favoritesRepository(),
                app.categoryRepositoryProvider.get() as CategoryRepository,
                AppComponent.socketManager(app)
            )
        }

        /**
         * The callback starts empty, and its delegate is assigned before MapRepository receives
         * it, so MapRepository never holds a callback without a service.
         */
        @JvmStatic
        fun auctionsMapUseCase(component: DependencyProvider): AuctionsMapUseCase {
            val service = component.auctionsMapApiServiceProvider.get() as AuctionsMapApiService
            val callback = DelegatingCallback()
            callback.delegate = service
            val mapRepository = MapRepository(callback)
            val app = component.appComponent
            val category = app.categoryProvider.get() as Category
            val timeProvider = app.clockProvider.get() as TimeProvider
            return AuctionsMapUseCase(mapRepository, category, timeProvider)
        }

        @JvmStatic
        fun locationDialogUseCase(component: DependencyProvider): LocationDialogUseCase =
            LocationDialogUseCase(component.locationRepository())

        @JvmStatic
        fun mapDataUseCase(component: DependencyProvider): MapDataUseCase =
            MapDataUseCase(AppComponent.socketManager(component.appComponent))
    }
}
