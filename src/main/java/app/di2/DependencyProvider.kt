/*
 * Builds and hands out the objects that view models need, one graph per SavedStateHandle and
 * ViewModelLifecycle pair. Hilt's view-model factory reads getHiltViewModelMap, picks a provider
 * by the requested view-model class, and calls get(). Each SwitchingProvider then runs the when
 * branch for its id. That branch pulls app-wide objects from appComponent's providers and builds
 * most repositories and use cases fresh, through the helper functions and companion factories.
 * Four Retrofit services are cached per graph behind DoubleCheck, and the review repository behind
 * SingleCheck. Many branches also assign the view model's crashReporter right after construction,
 * before get() returns it.
 */
package app.di2

import nl.brasario.auctionplatform.features.profile.sections.newsletter.presentation.NewsletterViewModel
import nl.brasario.auctionplatform.features.profile.sections.newsletter.usecase.UpdateNewsletterPreferenceUseCase
import app.composite.CompositeHandler
import nl.brasario.auctionplatform.features.profile.sections.personalinfo.presentation.PersonalInfoViewModel
import nl.brasario.auctionplatform.features.profile.sections.personalinfo.usecase.UpdatePersonalInfoUseCase
import alarm.AlarmDependencies
import androidx.core.app.NotificationManagerCompat
import nl.brasario.auctionplatform.features.notification.NotificationApiService
import nl.brasario.auctionplatform.features.notification.repository.NotificationRepository
import nl.brasario.auctionplatform.features.profile.sections.notification.presentation.NotificationViewModel
import nl.brasario.auctionplatform.settings.SettingsStorage
import nl.brasario.auctionplatform.features.profile.presentation.ProfileViewModel
import nl.brasario.auctionplatform.features.profile.sections.editpassword.presentation.EditPasswordViewModel
import nl.brasario.auctionplatform.features.profile.sections.editpassword.usecase.UpdatePasswordUseCase
import nl.brasario.auctionplatform.features.profile.usecase.VerifiedPhoneNumberChangedUseCase
import repository.ProfileRepository
import magiclink.MagicLinkApiService
import links.UrlLauncher
import nl.brasario.auctionplatform.features.registration.magiclink.RegistrationMagicLinkViewModel
import nl.brasario.auctionplatform.features.phoneverify.changephonenumber.ChangePhoneNumberViewModel
import phonecheck.PhoneNumberChecker
import nl.brasario.auctionplatform.features.testscreen.presentation.TestScreenViewModel
import nl.brasario.auctionplatform.features.testscreen.presentation.TestScreenContainerViewModel
import nl.brasario.auctionplatform.features.testscreen.customep.presentation.TestScreenCustomEpViewModel
import nl.brasario.auctionplatform.features.testscreen.recentep.presentation.TestScreenRecentEpViewModel
import com.brasario.compose.features.appsettings.viewmodel.AppSettingsViewModel
import com.brasario.compose.features.appsettings.viewmodel.CustomEndpointViewModel
import com.brasario.compose.features.appsettings.viewmodel.RecentEndpointsViewModel
import coroutines.DispatcherProvider
import testsettings.TestSettingsPreferences
import nl.brasario.auctionplatform.features.profile.sections.address.AddressApiService
import nl.brasario.auctionplatform.features.profile.sections.address.presentation.AddressViewModel
import nl.brasario.auctionplatform.features.profile.sections.address.repository.AddressRepository
import nl.brasario.auctionplatform.features.profile.sections.address.repository.datasource.AddressDataSource
import nl.brasario.auctionplatform.features.profile.sections.address.usecase.AddressSettingsUseCase
import contactdomain.PhoneExtensionResolver
import nl.brasario.auctionplatform.features.profile.sections.contactinfo.presentation.ContactInfoViewModel
import validation.EmailValidator
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.phoneverify.presentation.PhoneVerifyViewModel
import nl.brasario.auctionplatform.features.phoneverify.usecase.PhoneVerifyApiService
import nl.brasario.auctionplatform.features.phoneverify.usecase.PhoneVerifyUseCase
import phoneverify2.PhoneVerifyAdapter
import phoneverify2.VerifyAttempt
import nl.brasario.auctionplatform.features.completeyourprofile.presentation.CompleteProfileViewModel
import personalinfo.PersonalInfoRepository
import phone.PhoneNumberFormatter
import phone.PhoneNumberValidator
import phone.PhoneRepository
import phone.PhoneRepositoryHelper
import phonenumber.PhoneNumberParser
import profiledata.ProfileApi
import profiledata.ProfileApiService
import profiledata.ProfileDataSource
import verification.PhoneVerificationUseCase
import magiclink.MagicLinkAuthentication
import nl.brasario.auctionplatform.features.login.magiclink.presentation.LoginMagicLinkViewModel
import token.TokenStore
import token.TokenVerifier
import com.brasario.featureswitch.usecase.FeatureSettings
import links.ExternalLink
import login.LoginApiService
import login.LoginRepository
import login.PasswordAuthentication
import nl.brasario.auctionplatform.features.registration.phonenumberexist.PhoneNumberExistViewModel
import session.UserSession
import com.google.i18n.phonenumbers.PhoneNumberUtil
import nl.brasario.auctionplatform.features.registration.presentation.RegistrationViewModel
import nl.brasario.auctionplatform.features.user.usecase.RegisterApiService
import nl.brasario.auctionplatform.features.user.usecase.RegisterUserUseCase
import nl.brasario.auctionplatform.features.account.usecase.AccountUseCase
import nl.brasario.auctionplatform.features.account.usecase.SignInUseCase
import nl.brasario.auctionplatform.features.customerservice.repository.CustomerServiceRepository
import nl.brasario.auctionplatform.features.customerservice.usecase.CustomerServiceUseCase
import nl.brasario.auctionplatform.features.login.password.presentation.PasswordViewModel
import nl.brasario.auctionplatform.features.login.presentation.LoginViewModel
import nl.brasario.auctionplatform.features.registration.repository.datasource.RegistrationLocalDataSource
import nl.brasario.auctionplatform.routing.HammerUrlProvider
import nl.brasario.auctionplatform.features.notificationpromo.presentation.NotificationPromoViewModel
import nl.brasario.auctionplatform.features.notificationpromo.repository.datasource.NotificationPromoDataStoreWriter
import nl.brasario.auctionplatform.features.notificationpromo.usecase.NotificationPromoUseCase
import nl.brasario.auctionplatform.features.map.AuctionsMapApiService
import nl.brasario.auctionplatform.features.map.presentation.AuctionsMapViewModel
import nl.brasario.auctionplatform.features.map.usecase.AuctionsUseCase
import nl.brasario.auctionplatform.features.map.usecase.MapUseCase
import maintenance.MaintenanceRepository
import nl.brasario.auctionplatform.features.maintenance.presentation.MaintenanceViewModel
import nl.brasario.auctionplatform.features.maintenance.usecase.ExponentialBackoffUseCase
import nl.brasario.auctionplatform.features.bids.BidsApiService
import nl.brasario.auctionplatform.features.bids.presentation.BidsViewModel
import nl.brasario.auctionplatform.features.orderdetails.presentation.OrderDetailsViewModel
import nl.brasario.auctionplatform.features.orderdetails.orderlineinfo.presentation.OrderLineInfoViewModel
import nl.brasario.auctionplatform.features.orderdetails.usecase.OrderDetailsUseCase
import nl.brasario.auctionplatform.features.orders.OrderApiService
import order.OrderDetailsArgs
import repository.VoucherRepository
import nl.brasario.auctionplatform.features.bids.repository.BidsRepository
import nl.brasario.auctionplatform.features.bids.usecase.BidsUseCase
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.google.common.collect.ImmutableMap
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import dagger.internal.LazyClassKeyMap
import dagger.internal.SingleCheck
import javax.inject.Provider
import account.UserEvents
import analytics.Analytics
import category.CategoryDeeplinkUseCase
import com.brasario.featureswitch.usecase.GetFeatureSettingsUseCase
import com.squareup.moshi.Moshi
import deeplinks.DeeplinkProvider
import api.ApiServiceHolder
import loading.LoadingIndicator
import nl.brasario.auctionplatform.features.partnerinfo.PartnerInfoApiService
import nl.brasario.auctionplatform.features.partnerinfo.presentation.PartnerInfoViewModel
import nl.brasario.auctionplatform.features.partnerinfo.repository.PartnerInfoRepository
import nl.brasario.auctionplatform.features.partnerinfo.usecase.GetPartnerInfoUseCase
import marketing.DailyPromotionApiService
import marketing.DailyPromotionUseCase
import marketing.SelligentRegistrar
import nl.brasario.auctionplatform.core.handshakeexception.HandshakeExceptionNotifier
import nl.brasario.auctionplatform.features.main.MainViewModel
import nl.brasario.auctionplatform.settings.HammerStorage
import realtime.SocketSession
import repository.AchievementApiService
import repository.AchievementRepository
import repository.InfoContentApiService
import repository.InfoContentUseCase
import session.SessionRepository
import snapshot.AuctionsSnapshotUseCase
import user.UserRepository
import nl.brasario.auctionplatform.features.alarm.usecase.AlarmUseCase
import nl.brasario.auctionplatform.features.gamification.achievementdialog.presentation.AchievementViewModel
import nl.brasario.auctionplatform.features.alarm.presentation.AlarmViewModel
import nl.brasario.auctionplatform.features.recent.presentation.FavoritesViewModel
import websocket.SocketClient
import dependencies.ConsentDependencies
import libraries.LibraryManager
import nl.brasario.auctionplatform.features.consent.details.ConsentDetailsViewModel
import preferences.ConsentPreferences
import time.TimeProvider
import android.app.Application
import auctions.LinkBuilder
import auth.AuthRepository
import com.brasario.domain.review.usecase.TopFiveAuctionReviewsUseCase
import location.UserLocationProvider
import auctions.AuctionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import auctions.LocationRetriever
import settings.LocationSettings
import nl.brasario.auctionplatform.features.inyourarea.presentation.InYourAreaViewModel
import nl.brasario.auctionplatform.app.repository.datasource.UserDataSource
import nl.brasario.auctionplatform.features.auctiondetail.presentation.SingleAuctionDetailViewModel
import nl.brasario.auctionplatform.features.auctiondetail.usecase.AuctionDetailCacheUseCase
import nl.brasario.auctionplatform.features.auctiondetail.usecase.AuctionOfTheDayUseCase
import nl.brasario.auctionplatform.features.auctiondetail.usecase.BidHistoryUseCase
import nl.brasario.auctionplatform.features.auctiondetail.usecase.BidUseCase
import nl.brasario.auctionplatform.features.auctiondetail.usecase.CustomerReviewsUseCase
import nl.brasario.auctionplatform.features.auctiondetail.usecase.ReloadAuctionUseCase
import nl.brasario.auctionplatform.features.auctiondetail.usecase.ReviewsUseCase
import nl.brasario.auctionplatform.features.auctiondetail.usecase.SimilarAuctionsUseCase
import nl.brasario.auctionplatform.features.checkout.usecase.CheckoutUseCase
import nl.brasario.auctionplatform.features.directbuy.usecase.DirectBuyUseCase
import nl.brasario.auctionplatform.features.favorites.FavoritesUseCase
import nl.brasario.auctionplatform.features.profile.sections.notification.usecase.UpdateNotificationPreferenceUseCase
import nl.brasario.auctionplatform.features.recent.usecase.RecentItemsUseCase
import providers.Holder
import session.SessionManager
import app.auctiondetail.AuctionDetailViewModel
import nl.brasario.auctionplatform.features.auctiondetail.usecase.AuctionDetailUseCase
import android.content.Context
import android.provider.Settings
import androidx.datastore.core.DataStore
import banner.BannerStorage
import client.ApiClient
import com.brasario.datalayer.review.repository.ReviewRepository
import com.brasario.auctionplatfrom.features.reviews.presentation.viewmodel.ReviewsViewModel
import com.brasario.compose.features.sandbox.SandboxViewModel
import com.brasario.domain.review.usecase.GetReviewInvitationUseCase
import com.brasario.models.auction.category.Category
import dagger.internal.Preconditions
import nl.brasario.auctionplatform.banner.BannerApiService
import nl.brasario.auctionplatform.banner.repository.BannerRepository
import nl.brasario.auctionplatform.core.dialog.DialogController
import nl.brasario.auctionplatform.features.auctiondetail.repository.AuctionDetailRepository
import nl.brasario.auctionplatform.features.auctiondetail.repository.datasource.AuctionDetailDataSource
import nl.brasario.auctionplatform.features.categories.repository.CategoryRepository
import nl.brasario.auctionplatform.features.category.presentation.CategoryViewModel
import nl.brasario.auctionplatform.features.category.usecase.CategoryUseCase
import events.EventChannel
import app.searchhistory.SearchHistoryDataSource
import app.searchhistory.SearchHistoryRepository
import nl.brasario.auctionplatform.features.search.SearchApiService
import nl.brasario.auctionplatform.features.search.presentation.SearchViewModel
import nl.brasario.auctionplatform.features.search.repository.SearchRepository
import nl.brasario.auctionplatform.features.searchresults.presentation.SearchResultsViewModel
import nl.brasario.auctionplatform.features.searchresults.usecase.SearchUseCase
import nl.brasario.auctionplatform.storage.database.HammerDatabase
import searchstate.SearchState
import services.ServiceContainer
import usecases.TrackingUseCase
import nl.brasario.auctionplatform.features.favorites.FavoritesApiService
import nl.brasario.auctionplatform.features.favorites.repository.FavoritesRepository
import nl.brasario.auctionplatform.features.favorites.repository.datasource.FavoritesDataSource
import nl.brasario.auctionplatform.features.home.HomeApiService
import nl.brasario.auctionplatform.features.home.model.HomeSettings
import nl.brasario.auctionplatform.features.home.presentation.HomeViewModel
import nl.brasario.auctionplatform.features.home.repository.HomeRepository
import nl.brasario.auctionplatform.features.home.repository.datasource.HomeDataStoreWriter
import nl.brasario.auctionplatform.features.home.repository.datasource.HomeRemoteDataSource
import nl.brasario.auctionplatform.features.home.usecase.GetHomeCategoriesUseCase
import nl.brasario.auctionplatform.features.home.usecase.GetHomePageUseCase
import nl.brasario.auctionplatform.features.home.usecase.GetWelcomeMessageUseCase
import nl.brasario.auctionplatform.socket.AuctionSocketListener
import common.FeatureDependencies
import config.UseCaseConfig
import consent.ConsentContainer
import crash.CrashReporter
import info.InfoTypeLookup
import initializers.AppInitializer
import navigation.Navigator
import nl.brasario.auctionplatform.features.consent.usecase.EnableUrbanAirshipUseCase
import nl.brasario.auctionplatform.features.forcedupdate.ForcedUpdateApiService
import nl.brasario.auctionplatform.features.forcedupdate.repository.ForcedUpdateRepository
import nl.brasario.auctionplatform.features.forcedupdate.usecase.ForcedUpdateUseCase
import nl.brasario.auctionplatform.features.splashscreen.presentation.RoutingViewModel
import nl.brasario.auctionplatform.features.splashscreen.usecase.CheckConsentUseCase
import push.PushInitializer
import retrofit2.Retrofit
import accounts.ResetPasswordRepository
import passwordreset.ResetPasswordService
import nl.brasario.auctionplatform.features.resetpassword.presentation.ResetPasswordViewModel
import splash.SplashScreen
import theme.ThemePreferences
import tracking.AnalyticsTracker
import version.VersionChecker

/**
 * View-model scoped dependency graph. Each switching provider is keyed by an id that selects
 * which of the factory functions below builds the requested instance.
 */
class DependencyProvider(
    @JvmField val appComponent: AppComponent,
    @JvmField val serviceComponent: ServiceComponent,
    @JvmField val savedStateHandle: SavedStateHandle,
    @JvmField val viewModelLifecycle: ViewModelLifecycle
) : ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    /**
     * Kotlin runs these initializers top to bottom while the constructor is still executing, and
     * every provider receives this before the object is fully built. Until construction finishes,
     * any field declared further down is still null, so no provider may be asked for an instance
     * during construction.
     */
    @JvmField val switchingProvider0: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 0)
    /**
     * The trailing integer alone decides which factory a provider serves; field names and textual
     * order don't. Ids 0 through 70 each appear exactly once, so a new provider needs an unused
     * id. Ids 2, 9, 27 and 61 go through a_2.a and are stored under service names; each sits just
     * ahead of the plain provider with the next lower id.
     */
    @JvmField val badgesApiServiceProvider: Provider<Any> = DoubleCheck.provider(SwitchingProvider<Any>(appComponent, this, 2))
    /**
     * Plain SwitchingProvider fields like this one cache nothing. Every get() runs the when branch
     * again and returns a new object with its own freshly built repositories, so two requests for
     * the same view-model class yield two unrelated instances. Id 1 reads
     * badgesApiServiceProvider, declared just above, but only when get() runs.
     */
    @JvmField val switchingProvider1: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 1)
    /**
     * Id 3 builds AddressViewModel with a new AddressRepository, AddressDataSource and service
     * proxy on each get().
     */
    @JvmField val switchingProvider3: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 3)
    /**
     * Id 4 builds AlarmViewModel, which ends up holding two distinct FavoritesRepository objects:
     * one inside alarmUseCase and one inside FavoritesUseCase.
     */
    @JvmField val switchingProvider4: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 4)
    @JvmField val switchingProvider5: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 5)
    /**
     * Id 6 backs AppSettingsViewModel in the map, even though the map entry for it sits near the
     * end of getHiltViewModelMap.
     */
    @JvmField val switchingProvider6: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 6)
    /**
     * Id 7 builds AuctionDetailViewModel from the app-wide snapshot use case and a fresh
     * auctionDetailUseCase.
     */
    @JvmField val switchingProvider7: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 7)
    /**
     * DoubleCheck creates the AuctionsMapApiService on the first get() and returns that object
     * afterwards, locking so that concurrent first calls still create one. Ids 8
     * (AuctionsMapViewModel) and 28 (InYourAreaViewModel) therefore share a single proxy within
     * this graph. A new DependencyProvider gets a new one.
     */
    @JvmField val auctionsMapApiServiceProvider: Provider<Any> = DoubleCheck.provider(SwitchingProvider<Any>(appComponent, this, 9))
    /**
     * Id 8 reads auctionsMapApiServiceProvider from the line above; the order only matters because
     * nothing calls get() before construction ends.
     */
    @JvmField val switchingProvider8: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 8)
    @JvmField val switchingProvider10: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 10)
    @JvmField val switchingProvider11: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 11)
    @JvmField val switchingProvider12: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 12)
    /**
     * Id 14 builds CategoryViewModel and reads the Analytics provider three separate times for one
     * instance.
     */
    @JvmField val switchingProvider13: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 13)
    @JvmField val switchingProvider14: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 14)
    @JvmField val switchingProvider15: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 15)
    @JvmField val switchingProvider16: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 16)
    @JvmField val switchingProvider17: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 17)
    @JvmField val switchingProvider18: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 18)
    @JvmField val switchingProvider19: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 19)
    @JvmField val switchingProvider20: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 20)
    @JvmField val switchingProvider21: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 21)
    @JvmField val switchingProvider22: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 22)
    @JvmField val switchingProvider23: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 23)
    @JvmField val switchingProvider24: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 24)
    @JvmField val switchingProvider25: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 25)
    /**
     * Both BannerRepository objects built for one HomeViewModel wrap ApiClients over this same
     * cached BannerApiService: one inside homeSnapshotUseCase and one passed directly.
     */
    @JvmField val bannerApiServiceProvider: Provider<Any> = DoubleCheck.provider(SwitchingProvider<Any>(appComponent, this, 27))
    /**
     * This wraps appComponent.reviewDataSourceProvider, so appComponent must already hold that
     * provider when this object is built. homeSnapshotUseCase and reviewCompositeHandler both read
     * this field.
     */
    @JvmField val reviewDataSourceProvider: Provider<Any> = SingleCheck.provider(appComponent.reviewDataSourceProvider)
    /**
     * Id 26 builds HomeViewModel, the branch that pulls in the most helper factories:
     * homeSnapshotUseCase, homeCategoriesUseCase and homeRepositoryUseCase.
     */
    @JvmField val switchingProvider26: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 26)
    /**
     * Id 28 builds InYourAreaViewModel with its own coroutine scope.
     */
    @JvmField val switchingProvider28: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 28)
    @JvmField val switchingProvider29: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 29)
    @JvmField val switchingProvider30: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 30)
    @JvmField val switchingProvider31: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 31)
    @JvmField val switchingProvider32: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 32)
    @JvmField val switchingProvider33: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 33)
    @JvmField val switchingProvider34: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 34)
    @JvmField val switchingProvider35: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 35)
    @JvmField val switchingProvider36: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 36)
    /**
     * Id 37 has no map entry; only ids listed in getHiltViewModelMap can be reached through Hilt.
     */
    @JvmField val switchingProvider37: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 37)
    @JvmField val switchingProvider38: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 38)
    @JvmField val switchingProvider39: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 39)
    @JvmField val switchingProvider40: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 40)
    @JvmField val switchingProvider41: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 41)
    @JvmField val switchingProvider42: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 42)
    @JvmField val switchingProvider43: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 43)
    /**
     * Id 44 builds PartnerInfoViewModel, which shares one crash reporter read between its use case
     * and its property.
     */
    @JvmField val switchingProvider44: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 44)
    @JvmField val switchingProvider45: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 45)
    @JvmField val switchingProvider46: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 46)
    @JvmField val switchingProvider47: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 47)
    @JvmField val switchingProvider48: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 48)
    @JvmField val switchingProvider49: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 49)
    @JvmField val switchingProvider50: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 50)
    @JvmField val switchingProvider51: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 51)
    @JvmField val switchingProvider52: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 52)
    @JvmField val switchingProvider53: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 53)
    @JvmField val switchingProvider54: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 54)
    @JvmField val switchingProvider55: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 55)
    @JvmField val switchingProvider56: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 56)
    @JvmField val switchingProvider57: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 57)
    @JvmField val switchingProvider58: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 58)
    @JvmField val switchingProvider59: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 59)
    /**
     * This cached provider is declared just before switchingProvider60, mirroring the placement of
     * the other three cached service providers.
     */
    @JvmField val scorecardApiServiceProvider: Provider<Any> = DoubleCheck.provider(SwitchingProvider<Any>(appComponent, this, 61))
    @JvmField val switchingProvider60: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 60)
    @JvmField val switchingProvider62: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 62)
    @JvmField val switchingProvider63: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 63)
    @JvmField val switchingProvider64: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 64)
    @JvmField val switchingProvider65: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 65)
    @JvmField val switchingProvider66: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 66)
    @JvmField val switchingProvider67: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 67)
    @JvmField val switchingProvider68: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 68)
    @JvmField val switchingProvider69: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 69)
    /**
     * This is the highest id declared; a new provider needs an id that no other field uses.
     */
    @JvmField val switchingProvider70: SwitchingProvider<Any> = SwitchingProvider(appComponent, this, 70)


    /**
     * Every get() result in this class is cast with as. A provider that yields null or another
     * type throws at the call site, so each must return a non-null instance of the named type.
     * This builds a new AuctionDetailRepository on every call. auctionDetailUseCase,
     * logoutUseCase, mapUseCase, directBuyUseCase and alarmUseCase each get their own, so only the
     * data source behind the app-level provider can be common to them.
     */
    fun auctionDetailRepository(): AuctionDetailRepository =
        AuctionDetailRepository(appComponent.auctionDetailDataSourceProvider.get() as AuctionDetailDataSource)

    /**
     * A new service proxy, callback and repository are created on each call.
     * favoritesSectionUseCase, categoriesUseCase, homeSnapshotUseCase, alarmUseCase and
     * getAuctionsByLocationUseCase therefore never receive the same FavoritesRepository object.
     */
    fun favoritesRepository(): FavoritesRepository {
        // The component is held in a local only to shorten the reads below; nothing is cached
        // between calls.
        val component = appComponent
        // The data source comes from an app-level provider, so it is the one part the
        // FavoritesRepository objects built by different calls can have in common.
        val dataSource = component.favoritesDataSourceProvider.get() as FavoritesDataSource
        // Every service in this class is created from this same Retrofit provider, so base URL,
        // client and converters are whatever that one Retrofit instance carries.
        val retrofit = component.retrofitProvider.get() as Retrofit
        // Retrofit.create throws IllegalArgumentException right away if the class is not a
        // non-generic interface. Unless the Retrofit instance validates eagerly, a bad method
        // annotation only surfaces when that method is first called.
        val service: FavoritesApiService = retrofit.create(FavoritesApiService::class.java)
        // The crash reporter is read after the service is created. If Retrofit.create throws, no
        // crash reporter is requested.
        val crashReporter = component.crashReporterProvider.get() as CrashReporter
        // The constructor order is data source, service, crash reporter; all three have different
        // types, so a swap fails to compile.
        return FavoritesRepository(dataSource, service, crashReporter)
    }

    /**
     * New HomeRepository and HomeRemoteDataSource on every call. homePageUseCase,
     * homeSnapshotUseCase and homeRepositoryUseCase each get their own, and only the
     * HomeDataStoreWriter comes from a provider.
     */
    fun homeRepository(): HomeRepository {
        // A local alias again; the function keeps no state and builds everything below anew.
        val component = appComponent
        val retrofit = component.retrofitProvider.get() as Retrofit
        val context: Context = component.contextHolder.context
        // checkNotNullFromProvides throws NullPointerException if the holder's context is null.
        // The check happens before any resource is read or any service is created.
        Preconditions.checkNotNullFromProvides(context)
        val service: HomeApiService = retrofit.create(HomeApiService::class.java)
        // Boolean resource that switches the home layout between phone and tablet
        val isTablet = context.resources.getBoolean(2131034120)
        // The Boolean is passed by value, so it is fixed when the repository is built and a later
        // configuration change doesn't reach an existing HomeRemoteDataSource. getBoolean throws
        // Resources.NotFoundException if the id is absent.
        val remoteDataSource = HomeRemoteDataSource(service, isTablet)
        // HomeViewModel also reads homeDataStoreWriterProvider directly, so whether it and this
        // repository see one writer depends only on that provider.
        val dataStoreWriter = component.homeDataStoreWriterProvider.get() as HomeDataStoreWriter
        // Argument order is remote source first, then the writer.
        return HomeRepository(remoteDataSource, dataStoreWriter)
    }

    /**
     * The sign-in's repository, on the back end's sign-in paths and the kept registration form.
     */
    fun loginRepository() = LoginRepository(
        (appComponent.retrofitProvider.get() as Retrofit).create(LoginApiService::class.java),
        appComponent.registrationDataSourceProvider.get() as RegistrationLocalDataSource,
    )

    /**
     * The signed-in customer's profile on the back end.
     */
    fun profileDataSource() = ProfileDataSource(
        ProfileApi(
            (appComponent.retrofitProvider.get() as Retrofit).create(ProfileApiService::class.java),
            appComponent.userRepositoryProvider.get() as UserRepository,
        ),
    )

    /**
     * Where the signed-in session is kept.
     */
    fun tokenStore() = TokenStore(appComponent.hammerStorageProvider.get() as HammerStorage)

    /**
     * The web site's addresses, on the endpoint in use.
     */
    fun urlProvider() = HammerUrlProvider(
        appComponent.baseUrlProvider.get() as String,
        CustomerServiceUseCase(
            appComponent.userRepositoryProvider.get() as UserRepository,
            CustomerServiceRepository(AppComponent.provideCustomerServiceRepository(appComponent)),
            appComponent.crashReporterProvider.get() as CrashReporter,
        ),
    )

    /**
     * The view models of this graph by class name, each behind its switching provider.
     */
    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> {
        // Guava treats the expected size only as a presizing hint; it neither limits nor demands
        // the number of entries put.
        val map = ImmutableMap.builderWithExpectedSize<String, Provider<ViewModel>>(67)
        // Keys are class names as strings, not Class objects, so building the map loads no
        // view-model class. Each value is the unwrapped provider, so a lookup followed by get()
        // builds a new view model every time.
        map.put(AchievementViewModel::class.java.name, switchingProvider1.asViewModel())
        map.put(AddressViewModel::class.java.name, switchingProvider3.asViewModel())
        map.put(AlarmViewModel::class.java.name, switchingProvider4.asViewModel())
        // The provider number must name the branch that builds this exact class. Nothing here
        // checks the pairing, so a wrong number hands Hilt a different view model for this key.
        map.put(AuctionDetailViewModel::class.java.name, switchingProvider7.asViewModel())
        map.put(AuctionsMapViewModel::class.java.name, switchingProvider8.asViewModel())
        map.put(BidsViewModel::class.java.name, switchingProvider11.asViewModel())
        map.put(CategoryViewModel::class.java.name, switchingProvider14.asViewModel())
        map.put(ChangePhoneNumberViewModel::class.java.name, switchingProvider15.asViewModel())
        map.put(CompleteProfileViewModel::class.java.name, switchingProvider16.asViewModel())
        map.put(ConsentDetailsViewModel::class.java.name, switchingProvider17.asViewModel())
        map.put(ContactInfoViewModel::class.java.name, switchingProvider19.asViewModel())
        map.put(EditPasswordViewModel::class.java.name, switchingProvider23.asViewModel())
        map.put(FavoritesViewModel::class.java.name, switchingProvider24.asViewModel())
        map.put(HomeViewModel::class.java.name, switchingProvider26.asViewModel())
        map.put(InYourAreaViewModel::class.java.name, switchingProvider28.asViewModel())
        map.put(LoginMagicLinkViewModel::class.java.name, switchingProvider33.asViewModel())
        map.put(LoginViewModel::class.java.name, switchingProvider34.asViewModel())
        map.put(MainViewModel::class.java.name, switchingProvider35.asViewModel())
        map.put(MaintenanceViewModel::class.java.name, switchingProvider36.asViewModel())
        map.put(NewsletterViewModel::class.java.name, switchingProvider38.asViewModel())
        map.put(NotificationPromoViewModel::class.java.name, switchingProvider39.asViewModel())
        map.put(NotificationViewModel::class.java.name, switchingProvider40.asViewModel())
        map.put(OrderDetailsViewModel::class.java.name, switchingProvider41.asViewModel())
        map.put(OrderLineInfoViewModel::class.java.name, switchingProvider42.asViewModel())
        map.put(PartnerInfoViewModel::class.java.name, switchingProvider44.asViewModel())
        map.put(PasswordViewModel::class.java.name, switchingProvider45.asViewModel())
        map.put(PersonalInfoViewModel::class.java.name, switchingProvider46.asViewModel())
        map.put(PhoneNumberExistViewModel::class.java.name, switchingProvider47.asViewModel())
        map.put(PhoneVerifyViewModel::class.java.name, switchingProvider48.asViewModel())
        map.put(ProfileViewModel::class.java.name, switchingProvider49.asViewModel())
        // Entry order is irrelevant to lookups. RegistrationViewModel maps to 55 and
        // RegistrationMagicLinkViewModel to 54, matching their branches in get().
        map.put(RegistrationViewModel::class.java.name, switchingProvider55.asViewModel())
        map.put(RegistrationMagicLinkViewModel::class.java.name, switchingProvider54.asViewModel())
        map.put(ResetPasswordViewModel::class.java.name, switchingProvider56.asViewModel())
        map.put(ReviewsViewModel::class.java.name, switchingProvider57.asViewModel())
        map.put(RoutingViewModel::class.java.name, switchingProvider58.asViewModel())
        map.put(SandboxViewModel::class.java.name, switchingProvider59.asViewModel())
        map.put(SearchResultsViewModel::class.java.name, switchingProvider62.asViewModel())
        map.put(SearchViewModel::class.java.name, switchingProvider63.asViewModel())
        map.put(SingleAuctionDetailViewModel::class.java.name, switchingProvider64.asViewModel())
        // TestScreenViewModel is built by id 69, while the container and endpoint screens use 66,
        // 67 and 68.
        map.put(TestScreenViewModel::class.java.name, switchingProvider69.asViewModel())
        map.put(TestScreenContainerViewModel::class.java.name, switchingProvider66.asViewModel())
        map.put(TestScreenCustomEpViewModel::class.java.name, switchingProvider67.asViewModel())
        map.put(TestScreenRecentEpViewModel::class.java.name, switchingProvider68.asViewModel())
        // The three settings view models are built by ids 6, 20 and 51, listed last here although
        // their ids are low.
        map.put(AppSettingsViewModel::class.java.name, switchingProvider6.asViewModel())
        map.put(CustomEndpointViewModel::class.java.name, switchingProvider20.asViewModel())
        map.put(RecentEndpointsViewModel::class.java.name, switchingProvider51.asViewModel())
        // buildOrThrow throws IllegalArgumentException if any class name was put twice.
        // LazyClassKeyMap then answers a lookup by a Class through that class's name in the
        // string-keyed map.
        return LazyClassKeyMap.of(map.buildOrThrow())
    }

    /**
     * An empty map means Hilt finds no assisted-injection factory for any view model in this
     * graph.
     */
    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()

    /**
     * Generics are erased, so this cast checks nothing at runtime. A branch returning a
     * non-ViewModel would only fail where Hilt uses the result as a ViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    private fun SwitchingProvider<Any>.asViewModel() = this as Provider<ViewModel>

    companion object {
        /**
         * The lot's details come from a new AuctionDetailRepository and stay current through the
         * app's one socket listener.
         */
        @JvmStatic
        fun auctionDetailUseCase(component: DependencyProvider): AuctionDetailUseCase {
            // Each call makes its own repository. Id 64 ends up with three AuctionDetailRepository
            // objects: one it creates directly, one here, and one inside alarmUseCase.
            val auctionDetailRepository = component.auctionDetailRepository()
            val app = component.appComponent
            // The crash reporter is fetched before the constructor call, but the socket listener
            // and user repository are fetched inline while the arguments are evaluated.
            val crashReporter = app.crashReporterProvider.get() as CrashReporter
            // Kotlin evaluates arguments left to right, so the provider reads happen in the order
            // of the constructor's parameters.
            return AuctionDetailUseCase(auctionDetailRepository, app.auctionSocketListenerProvider.get() as AuctionSocketListener, crashReporter, app.userRepositoryProvider.get() as UserRepository)
        }

        /**
         * Both Category arguments share a type but come from different providers, allAuctionsProvider
         * first and newAuctionsProvider second. Swapping them still compiles yet hands each
         * parameter the other category.
         */
        @JvmStatic
        fun homeCategoriesUseCase(component: DependencyProvider): GetHomeCategoriesUseCase {
            // Nothing below is created new except the use case; all four arguments come from
            // app-level providers.
            val app = component.appComponent
            return GetHomeCategoriesUseCase(
                app.categoriesRepositoryProvider.get() as CategoryRepository,
                app.allAuctionsProvider.get() as Category,
                app.newAuctionsProvider.get() as Category,
                app.crashReporterProvider.get() as CrashReporter
            )
        }

        /**
         * userRepositoryProvider is asked twice. Whether GetReviewInvitationUseCase gets the same
         * object as the first argument depends on that provider. HomeRepository,
         * FavoritesRepository, BannerRepository and ApiClient are all new per call.
         */
        @JvmStatic
        fun homeSnapshotUseCase(component: DependencyProvider): GetHomePageUseCase {
            // homeRepository() runs first, so a failing resource lookup or null context stops the
            // build before any other provider is read.
            val homeRepository = component.homeRepository()
            val app = component.appComponent
            // Argument order is home repository, user repository, socket listener, favorites,
            // banners, review invitation.
            return GetHomePageUseCase(
                homeRepository,
                app.userRepositoryProvider.get() as UserRepository,
                app.auctionSocketListenerProvider.get() as AuctionSocketListener,
                component.favoritesRepository(),
                BannerRepository(
                    ApiClient(component.bannerApiServiceProvider.get() as BannerApiService),
                    app.bannerStorageProvider.get() as BannerStorage
                ),
                GetReviewInvitationUseCase(
                    component.reviewDataSourceProvider.get() as ReviewRepository,
                    app.userRepositoryProvider.get() as UserRepository
                )
            )
        }

        /**
         * The same contextHolder context is read again inside homeRepository() for the tablet flag.
         */
        @JvmStatic
        fun homeRepositoryUseCase(component: DependencyProvider): GetWelcomeMessageUseCase {
            // The context is passed to GetWelcomeMessageUseCase unchanged; no resources are read
            // here.
            val context: Context = component.appComponent.contextHolder.context
            // If the holder returns null, this throws NullPointerException before the use case is
            // built.
            Preconditions.checkNotNullFromProvides(context)
            // Despite this factory's name, the result is a welcome-message use case. Ids 11, 26
            // and 64 each get a new one.
            return GetWelcomeMessageUseCase(context, component.appComponent.userRepositoryProvider.get() as UserRepository)
        }

        /**
         * AlarmUseCase receives a new AuctionDetailRepository and a new FavoritesRepository. Only
         * alarmRepository() and the user repository come from appComponent.
         */
        @JvmStatic
        fun alarmUseCase(component: DependencyProvider): AlarmUseCase {
            // All four arguments are evaluated per call, so every AlarmUseCase brings its own
            // auction-detail and favorites repositories.
            val app = component.appComponent
            // Argument order is alarm repository, auction detail, favorites, user repository.
            return AlarmUseCase(
                app.createAlarmRepository(),
                component.auctionDetailRepository(),
                component.favoritesRepository(),
                app.userRepositoryProvider.get() as UserRepository
            )
        }

        // Member injection for id 4. The property is written after the constructor has returned,
        // so any code in the view model's init blocks runs before crashReporter is assigned.
        @JvmStatic
        fun injectAlarmViewModel(component: DependencyProvider, viewModel: AlarmViewModel) {
            // Each call reads the crash-reporter provider again rather than reusing a value.
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        /**
         * The user's bids come from a new BidsRepository, kept current through the app's one
         * socket listener.
         */
        @JvmStatic
        fun bidsRepository(component: DependencyProvider): BidsRepository {
            // Each call creates a new BidsApiService proxy and a new BidsRepository.
            val app = component.appComponent
            val retrofit = app.retrofitProvider.get() as Retrofit
            val service: BidsApiService = retrofit.create(BidsApiService::class.java)
            val userRepository = app.userRepositoryProvider.get() as UserRepository
            // Id 11 calls this twice, once directly and once through bidsUseCase, so BidsViewModel
            // holds two separate BidsRepository objects, each with its own service proxy.
            return BidsRepository(service, userRepository, app.auctionSocketListenerProvider.get() as AuctionSocketListener)
        }

        // Wraps a repository of its own, so the use case and any repository passed next to it are
        // different objects.
        @JvmStatic
        fun bidsUseCase(component: DependencyProvider): BidsUseCase = BidsUseCase(bidsRepository(component))

        // Called only from id 8, after AuctionsMapViewModel has been constructed.
        @JvmStatic
        fun injectAuctionsMapViewModel(component: DependencyProvider, viewModel: AuctionsMapViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        // Used by id 11; as with the other inject functions, the view model's constructor runs
        // without a crash reporter set.
        @JvmStatic
        fun injectBidsViewModel(component: DependencyProvider, viewModel: BidsViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        // Used by id 41 after OrderDetailsViewModel has already read its arguments from the
        // SavedStateHandle.
        @JvmStatic
        fun injectOrderDetailsViewModel(component: DependencyProvider, viewModel: OrderDetailsViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        // Used by id 36 for MaintenanceViewModel.
        @JvmStatic
        fun injectMaintenanceViewModel(component: DependencyProvider, viewModel: MaintenanceViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        // internal restricts this to the same module; id 14 calls it from the branch below.
        @JvmStatic
        internal fun injectCategoryViewModel(component: DependencyProvider, viewModel: CategoryViewModel) {
            // Same assignment as the other inject functions: one provider read per view model
            // built.
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        // Id 14 passes this use case together with a direct read of categoriesRepositoryProvider,
        // so CategoryViewModel receives that repository through two paths.
        @JvmStatic
        fun categoryUseCase(component: DependencyProvider): CategoryUseCase =
            CategoryUseCase(component.appComponent.categoriesRepositoryProvider.get() as CategoryRepository)

        // Used by id 24 after FavoritesViewModel has been constructed.
        @JvmStatic
        fun injectFavoritesViewModel(component: DependencyProvider, viewModel: FavoritesViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        // Used by id 26 once HomeViewModel and all its helper use cases exist.
        @JvmStatic
        fun injectHomeViewModel(component: DependencyProvider, viewModel: HomeViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        // Used by id 35 for MainViewModel.
        @JvmStatic
        fun injectMainViewModel(component: DependencyProvider, viewModel: MainViewModel) {
            viewModel.crashReporter = component.appComponent.crashReporterProvider.get() as CrashReporter
        }

        // Only id 58 calls this, so each RoutingViewModel gets its own ForcedUpdateUseCase chain.
        @JvmStatic
        fun forcedUpdateUseCase(component: DependencyProvider): ForcedUpdateUseCase {
            val app = component.appComponent
            val retrofit = app.retrofitProvider.get() as Retrofit
            // A new ForcedUpdateApiService proxy per call, unlike the four cached services above.
            val service: ForcedUpdateApiService = retrofit.create(ForcedUpdateApiService::class.java)
            val dependencies = FeatureDependencies(12, service)
            val forcedUpdateRepository = ForcedUpdateRepository(dependencies)
            val crashReporter = app.crashReporterProvider.get() as CrashReporter
            // The crash reporter read just above is passed to the use case only; RoutingViewModel
            // gets no crashReporter assignment of its own.
            return ForcedUpdateUseCase(forcedUpdateRepository, crashReporter)
        }

    }

    /**
     * The search history kept in the app's database.
     */
    fun searchHistory() = SearchHistoryRepository(SearchHistoryDataSource((appComponent.hammerDatabaseProvider.get() as HammerDatabase).searchHistoryDao()))

    /**
     * The back end's search: suggestions, popular searches and the lots found.
     */
    fun searchRepository() = SearchRepository((appComponent.retrofitProvider.get() as Retrofit).create(SearchApiService::class.java))

    /**
     * Each call goes to the static provide method again. Id 66 calls it three times, and ids 67,
     * 68, 20 and 51 twice each; whether those calls return one object depends on
     * provideAppSettingsRepository.
     */
    fun appSettingsRepository() = AppComponent.provideAppSettingsRepository(appComponent)

    /**
     * The app's version name, as the test screens show it.
     */
    fun appVersion(): String = appComponent.contextHolder.context.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName.orEmpty() }

    /**
     * Makes the object of one id of this graph; ids 2, 9, 27 and 61 are back-end services, the
     * others view models.
     */
    class SwitchingProvider<T>(
        private val appComponent: AppComponent,
        private val component: DependencyProvider,
        private val id: Int,
    ) : Provider<T> {
        /**
         * T is erased, so the trailing cast to T is unchecked. Every field above uses Any, so the
         * result is cast to a concrete type only where it is read.
         */
        @Suppress("UNCHECKED_CAST")
        override fun get(): T = when (id) {
            // Each AchievementViewModel gets a new UserSession, and an AchievementRepository over
            // the graph's cached badges service.
            1 -> AchievementViewModel(AchievementRepository(component.badgesApiServiceProvider.get() as AchievementApiService), UserSession())
                .also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            // The result is a Retrofit proxy. It is reached only through badgesApiServiceProvider,
            // which caches it for this graph.
            2 -> (appComponent.retrofitProvider.get() as Retrofit).create(AchievementApiService::class.java)
            // CompositeHandler is constructed inline, so each AddressViewModel's settings use case
            // has its own handler.
            3 -> AddressViewModel(
                AddressRepository(AddressDataSource((appComponent.retrofitProvider.get() as Retrofit).create(AddressApiService::class.java))),
                appComponent.provider0.get() as Navigator,
                AddressSettingsUseCase(
                    appComponent.userRepositoryProvider.get() as UserRepository,
                    CompositeHandler(),
                    appComponent.crashReporterProvider.get() as CrashReporter,
                ),
                appComponent.provider11.get() as LoadingIndicator,
            ).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            // alarmUseCase runs first among the arguments, so its repositories are created before
            // the FavoritesUseCase's own FavoritesRepository.
            4 -> AlarmViewModel(
                alarmUseCase(component),
                FavoritesUseCase(component.favoritesRepository()),
                appComponent.provider1.get() as DialogController,
                appComponent.provider0.get() as Navigator,
                AnalyticsTracker(appComponent.provider15.get() as Analytics),
                appComponent.provider30.get() as AuctionsSnapshotUseCase,
            ).also { injectAlarmViewModel(component, it) }
            // The snapshot use case is the first argument and the auction-detail use case the
            // second; this view model sits in the same when as all the others.
            7 -> AuctionDetailViewModel(appComponent.provider30.get() as AuctionsSnapshotUseCase, auctionDetailUseCase(component))
            // CategoryViewModel receives Analytics three ways: wrapped in AnalyticsTracker, as is,
            // and inside EventChannel. All three come from separate provider reads.
            14 -> CategoryViewModel(
                appComponent.categoriesRepositoryProvider.get() as CategoryRepository,
                FavoritesUseCase(component.favoritesRepository()),
                appComponent.provider1.get() as DialogController,
                appComponent.provider0.get() as Navigator,
                AnalyticsTracker(appComponent.provider15.get() as Analytics),
                appComponent.provider15.get() as Analytics,
                EventChannel(appComponent.provider15.get() as Analytics),
                categoryUseCase(component),
                appComponent.provider30.get() as AuctionsSnapshotUseCase,
            ).also { injectCategoryViewModel(component, it) }
            // The block's last expression, the view model, is the branch's result.
            15 -> {
                // One Retrofit read serves the RegisterApiService created later in this branch.
                val retrofit = appComponent.retrofitProvider.get() as Retrofit
                val profileDataSource = component.profileDataSource()
                // The profile data source built just above is owned by this PhoneRepository alone.
                val phoneRepository = PhoneRepository(profileDataSource, appComponent.hammerStorageProvider.get() as HammerStorage)
                // PhoneNumberUtil.getInstance() returns libphonenumber's shared instance. The one
                // parser built here is shared by the validator, the formatter and the checker
                // below.
                val phoneNumberParser = PhoneNumberParser(PhoneNumberUtil.getInstance())
                // The same phoneRepository object fills both of the first two parameters.
                ChangePhoneNumberViewModel(
                    phoneRepository,
                    phoneRepository,
                    PhoneNumberValidator(phoneNumberParser),
                    PhoneNumberFormatter(phoneNumberParser),
                    appComponent.provider11.get() as LoadingIndicator,
                    appComponent.registrationDataSourceProvider.get() as RegistrationLocalDataSource,
                    PhoneNumberChecker(phoneNumberParser, retrofit.create(RegisterApiService::class.java)),
                    appComponent.provider0.get() as Navigator,
                ).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            }
            // Reading everything into locals first lets one object serve several parameters; the
            // user repository is passed twice below.
            16 -> {
                val userRepository = appComponent.userRepositoryProvider.get() as UserRepository
                val hammerStorage = appComponent.hammerStorageProvider.get() as HammerStorage
                val retrofit = appComponent.retrofitProvider.get() as Retrofit
                // This one ProfileDataSource is shared by the view model, PhoneRepository and
                // PersonalInfoRepository, so all three see the same ProfileApi.
                val profileDataSource = component.profileDataSource()
                val phoneNumberParser = PhoneNumberParser(PhoneNumberUtil.getInstance())
                // The navigator is read once and given to both PhoneRepositoryHelper and the view
                // model.
                val navigator = appComponent.provider0.get() as Navigator
                // Resources are taken from the holder's context when the view model is built, so
                // they reflect the configuration at that moment.
                CompleteProfileViewModel(
                    userRepository,
                    profileDataSource,
                    PhoneRepository(profileDataSource, hammerStorage),
                    PhoneRepositoryHelper(navigator),
                    PhoneNumberValidator(phoneNumberParser),
                    PhoneNumberFormatter(phoneNumberParser),
                    appComponent.provider11.get() as LoadingIndicator,
                    appComponent.contextHolder.context.resources,
                    PersonalInfoRepository(profileDataSource, hammerStorage),
                    PhoneVerificationUseCase(retrofit.create(RegisterApiService::class.java)),
                    phoneNumberParser,
                    navigator,
                    userRepository,
                ).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            }
            // createConsentRepository is called for each ConsentDetailsViewModel;
            // EnableUrbanAirshipUseCase is constructed new.
            17 -> ConsentDetailsViewModel(
                ConsentDependencies(appComponent.createConsentRepository()),
                appComponent.provider19.get() as LibraryManager,
                EnableUrbanAirshipUseCase(),
                appComponent.provider20.get() as ConsentPreferences,
                appComponent.clockProvider.get() as TimeProvider,
            )
            // Id 8 sits after id 17 in the when; branch order doesn't matter because each id
            // matches once.
            8 -> {
                // The use case wraps the graph's cached AuctionsMapApiService rather than a new
                // proxy.
                val auctionsUseCase = AuctionsUseCase(component.auctionsMapApiServiceProvider.get() as AuctionsMapApiService)
                // MapUseCase receives the holder's context as is.
                val mapUseCase = MapUseCase(
                    appComponent.categoriesRepositoryProvider.get() as CategoryRepository,
                    appComponent.contextHolder.context,
                )
                // The one auctionsUseCase object fills two parameters and the one mapUseCase fills
                // three.
                AuctionsMapViewModel(
                    auctionsUseCase,
                    auctionsUseCase,
                    mapUseCase,
                    mapUseCase,
                    mapUseCase,
                    appComponent.provider30.get() as AuctionsSnapshotUseCase,
                ).also { injectAuctionsMapViewModel(component, it) }
            }
            // Reached through auctionsMapApiServiceProvider, which caches the proxy for this
            // graph.
            9 -> (appComponent.retrofitProvider.get() as Retrofit).create(AuctionsMapApiService::class.java)
            // Besides two BidsRepository objects, BidsViewModel gets a new AuctionDetailRepository
            // inside BidUseCase.
            11 -> BidsViewModel(
                bidsUseCase(component),
                bidsRepository(component),
                BidUseCase(component.auctionDetailRepository(), appComponent.userRepositoryProvider.get() as UserRepository),
                appComponent.provider0.get() as Navigator,
                homeRepositoryUseCase(component),
                appComponent.clockProvider.get() as TimeProvider,
                AnalyticsTracker(appComponent.provider15.get() as Analytics),
                appComponent.provider30.get() as AuctionsSnapshotUseCase,
            ).also { injectBidsViewModel(component, it) }
            // One HammerStorage read serves both PhoneRepository and the view model's own
            // parameter.
            19 -> {
                val retrofit = appComponent.retrofitProvider.get() as Retrofit
                val hammerStorage = appComponent.hammerStorageProvider.get() as HammerStorage
                val phoneRepository = PhoneRepository(component.profileDataSource(), hammerStorage)
                val phoneNumberParser = PhoneNumberParser(PhoneNumberUtil.getInstance())
                // phoneRepository again fills two parameters, and the one parser is shared by the
                // validator, the formatter and the checker.
                ContactInfoViewModel(
                    phoneRepository,
                    phoneRepository,
                    PhoneExtensionResolver(),
                    PhoneNumberValidator(phoneNumberParser),
                    EmailValidator(),
                    PhoneNumberFormatter(phoneNumberParser),
                    hammerStorage,
                    PhoneNumberChecker(phoneNumberParser, retrofit.create(RegisterApiService::class.java)),
                    appComponent.provider11.get() as LoadingIndicator,
                    appComponent.provider0.get() as Navigator,
                ).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            }
            // The crash-reporter provider is read twice, once for UpdatePasswordUseCase and once
            // for the property.
            23 -> EditPasswordViewModel(
                UpdatePasswordUseCase(appComponent.userRepositoryProvider.get() as UserRepository, appComponent.crashReporterProvider.get() as CrashReporter),
                appComponent.provider11.get() as LoadingIndicator,
            ).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            // favoritesRepository() is called twice. The view model's direct repository and the
            // one inside FavoritesUseCase are different objects over the same data source
            // provider.
            24 -> FavoritesViewModel(
                component.favoritesRepository(),
                component.auctionDetailRepository(),
                FavoritesUseCase(component.favoritesRepository()),
                appComponent.provider0.get() as Navigator,
                AnalyticsTracker(appComponent.provider15.get() as Analytics),
                appComponent.provider30.get() as AuctionsSnapshotUseCase,
                appComponent.allAuctionsProvider.get() as Category,
            ).also { injectFavoritesViewModel(component, it) }
            // One HomeViewModel build creates one HomeRepository and two FavoritesRepository
            // objects. It also creates two BannerRepository objects that share the cached banner
            // service.
            26 -> HomeViewModel(
                homeSnapshotUseCase(component),
                homeCategoriesUseCase(component),
                homeRepositoryUseCase(component),
                appComponent.provider1.get() as DialogController,
                appComponent.provider0.get() as Navigator,
                BannerRepository(
                    ApiClient(component.bannerApiServiceProvider.get() as BannerApiService),
                    appComponent.bannerStorageProvider.get() as BannerStorage
                ),
                component.favoritesRepository(),
                component.reviewDataSourceProvider.get() as ReviewRepository,
                appComponent.userRepositoryProvider.get() as UserRepository,
                appComponent.createRoutingUseCase(),
                appComponent.homeSettingsStoreProvider.get() as DataStore<HomeSettings>,
                appComponent.homeDataStoreWriterProvider.get() as HomeDataStoreWriter,
                appComponent.provider15.get() as Analytics,
                appComponent.provider30.get() as AuctionsSnapshotUseCase,
            ).also { injectHomeViewModel(component, it) }
            // Reached through bannerApiServiceProvider, which caches the proxy.
            27 -> (appComponent.retrofitProvider.get() as Retrofit).create(BannerApiService::class.java)
            // The block yields the view model as its result.
            28 -> {
                // The one UserLocationProvider is given both to the view model and to
                // LocationRetriever.
                val locationProvider = UserLocationProvider(appComponent.contextHolder.context)
                // The scope is built with SupervisorJob, so a failing child coroutine doesn't
                // cancel its siblings or the scope. Dispatchers.Main runs its work on the main
                // thread unless it is switched.
                InYourAreaViewModel(
                    AuctionRepository(component.auctionsMapApiServiceProvider.get() as AuctionsMapApiService),
                    LocationSettings(appComponent.contextHolder.context),
                    appComponent.provider1.get() as DialogController,
                    appComponent.provider0.get() as Navigator,
                    appComponent.provider30.get() as AuctionsSnapshotUseCase,
                    locationProvider,
                    LocationRetriever(locationProvider),
                    CoroutineScope(SupervisorJob() + Dispatchers.Main),
                ).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            }
            // MagicLinkAuthentication gets a new proxy, and tokenStore() a new TokenStore over the
            // app's HammerStorage.
            33 -> LoginMagicLinkViewModel(
                MagicLinkAuthentication((appComponent.retrofitProvider.get() as Retrofit).create(MagicLinkApiService::class.java)),
                component.tokenStore(),
                TokenVerifier(),
                appComponent.provider0.get() as Navigator,
            ).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            // The block yields the view model as its result.
            34 -> {
                // The navigator is read once and shared by LoginViewModel and SignInUseCase.
                val navigator = appComponent.provider0.get() as Navigator
                // urlProvider() builds a new HammerUrlProvider with its own CustomerServiceUseCase
                // for this view model.
                LoginViewModel(
                    SessionRepository(appComponent.hammerStorageProvider.get() as HammerStorage),
                    AccountUseCase(appComponent.contextHolder.context),
                    appComponent.provider11.get() as LoadingIndicator,
                    component.urlProvider(),
                    navigator,
                    appComponent.registrationDataSourceProvider.get() as RegistrationLocalDataSource,
                    SignInUseCase(component.loginRepository(), component.tokenStore(), navigator),
                    AnalyticsTracker(appComponent.provider15.get() as Analytics),
                ).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            }
            // The block yields the view model as its result.
            35 -> {
                // One Retrofit read serves both the InfoContent and the DailyPromotion services.
                val retrofit = appComponent.retrofitProvider.get() as Retrofit
                // The user repository is used only for UserEvents.
                val userRepository = appComponent.userRepositoryProvider.get() as UserRepository
                // SocketClient gets the socket the session holds at the moment this view model is
                // built.
                MainViewModel(
                    AchievementRepository(component.badgesApiServiceProvider.get() as AchievementApiService),
                    SessionRepository(appComponent.hammerStorageProvider.get() as HammerStorage),
                    appComponent.provider28.get() as DeeplinkProvider,
                    CategoryDeeplinkUseCase(appComponent.createRoutingUseCase()),
                    appComponent.provider0.get() as Navigator,
                    appComponent.provider11.get() as LoadingIndicator,
                    InfoContentUseCase(retrofit.create(InfoContentApiService::class.java)),
                    SocketClient((appComponent.socketSessionProvider.get() as SocketSession).socket,
                        appComponent.moshiProvider.get() as Moshi),
                    UserEvents(userRepository),
                    appComponent.featureSettingsUseCaseProvider.get() as GetFeatureSettingsUseCase,
                    appComponent.provider29.get() as HandshakeExceptionNotifier,
                    appComponent.provider31.get() as SelligentRegistrar,
                    DailyPromotionUseCase(retrofit.create(DailyPromotionApiService::class.java)),
                    appComponent.provider30.get() as AuctionsSnapshotUseCase,
                ).also { injectMainViewModel(component, it) }
            }
            // The block yields the view model as its result.
            44 -> {
                // The service goes through ApiServiceHolder into a new PartnerInfoRepository.
                val service = (appComponent.retrofitProvider.get() as Retrofit).create(PartnerInfoApiService::class.java)
                // Read once, so the use case and the view model's property share the same crash
                // reporter object.
                val crashReporter = appComponent.crashReporterProvider.get() as CrashReporter
                // The argument order is use case, then loading indicator.
                PartnerInfoViewModel(
                    GetPartnerInfoUseCase(PartnerInfoRepository(ApiServiceHolder(service)), crashReporter),
                    appComponent.provider11.get() as LoadingIndicator,
                ).also { it.crashReporter = crashReporter }
            }
            // The maintenance repository provider is read twice: once for the view model and once
            // for the backoff use case.
            36 -> MaintenanceViewModel(
                appComponent.maintenanceRepositoryProvider.get() as MaintenanceRepository,
                ExponentialBackoffUseCase(appComponent.maintenanceRepositoryProvider.get() as MaintenanceRepository),
            ).also { injectMaintenanceViewModel(component, it) }
            // NewsletterViewModel has a single constructor argument; the crash reporter is set
            // afterwards.
            38 -> NewsletterViewModel(
                UpdateNewsletterPreferenceUseCase(
                    appComponent.userRepositoryProvider.get() as UserRepository,
                    appComponent.crashReporterProvider.get() as CrashReporter,
                ),
            ).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            // The promo use case combines the data store writer with the app clock.
            39 -> NotificationPromoViewModel(
                NotificationPromoUseCase(
                    appComponent.notificationPromoDataSourceProvider.get() as NotificationPromoDataStoreWriter,
                    appComponent.clockProvider.get() as TimeProvider,
                ),
                AnalyticsTracker(appComponent.provider15.get() as Analytics),
            ).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            // The three wrapper arguments each take values exactly as written; only
            // NotificationManagerCompat.from wraps the holder's context.
            40 -> NotificationViewModel(
                FeatureDependencies(0, NotificationManagerCompat.from(appComponent.contextHolder.context)),
                UpdateNotificationPreferenceUseCase(
                    appComponent.userRepositoryProvider.get() as UserRepository,
                    appComponent.crashReporterProvider.get() as CrashReporter,
                ),
                AlarmDependencies(appComponent.createAlarmRepository()),
                FeatureDependencies(
                    1,
                    NotificationRepository(
                        ApiServiceHolder((appComponent.retrofitProvider.get() as Retrofit).create(NotificationApiService::class.java)),
                        SettingsStorage(appComponent.hammerStorageProvider.get() as HammerStorage),
                    ),
                ),
            ).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            // The block yields the view model as its result.
            41 -> {
                // This one OrderApiService proxy is shared by VoucherRepository and
                // OrderDetailsUseCase.
                val orderApiService = (appComponent.retrofitProvider.get() as Retrofit).create(OrderApiService::class.java)
                // The same context gives VoucherRepository its context and the view model its
                // resources.
                val context = appComponent.contextHolder.context
                val voucherRepository = VoucherRepository(orderApiService, context)
                // The arguments are read from the graph's SavedStateHandle when the view model is
                // built. The voucherRepository object fills two parameters.
                OrderDetailsViewModel(
                    OrderDetailsArgs.fromSavedStateHandle(component.savedStateHandle),
                    context.resources,
                    component.auctionDetailRepository(),
                    voucherRepository,
                    appComponent.provider11.get() as LoadingIndicator,
                    appComponent.provider0.get() as Navigator,
                    AnalyticsTracker(appComponent.provider15.get() as Analytics),
                    voucherRepository,
                    OrderDetailsUseCase(orderApiService),
                ).also { injectOrderDetailsViewModel(component, it) }
            }
            // OrderLineInfoViewModel gets a new AuctionDetailRepository and a new
            // UserLocationProvider.
            42 -> OrderLineInfoViewModel(
                component.auctionDetailRepository(),
                appComponent.provider0.get() as Navigator,
                appComponent.createConsentRepository(),
                AnalyticsTracker(appComponent.provider15.get() as Analytics),
                UserLocationProvider(appComponent.contextHolder.context),
            ).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            // The block yields the view model as its result.
            45 -> {
                // The one LoginRepository is shared by PasswordAuthentication and the view model.
                val loginRepository = component.loginRepository()
                // A full HammerUrlProvider, including a new CustomerServiceUseCase, is built here
                // only to read forgotPasswordUrl.
                PasswordViewModel(
                    PasswordAuthentication(loginRepository, component.tokenStore()),
                    loginRepository,
                    appComponent.provider11.get() as LoadingIndicator,
                    TokenVerifier(),
                    appComponent.provider0.get() as Navigator,
                    AnalyticsTracker(appComponent.provider15.get() as Analytics),
                    FeatureSettings(),
                    appComponent.featureSettingsUseCaseProvider.get() as GetFeatureSettingsUseCase,
                    ExternalLink(component.urlProvider().forgotPasswordUrl),
                ).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            }
            // PersonalInfoRepository gets a new ProfileDataSource; CompositeHandler is again per
            // instance.
            46 -> PersonalInfoViewModel(
                UpdatePersonalInfoUseCase(
                    PersonalInfoRepository(component.profileDataSource(), appComponent.hammerStorageProvider.get() as HammerStorage),
                    CompositeHandler(),
                    appComponent.crashReporterProvider.get() as CrashReporter,
                ),
                appComponent.provider11.get() as LoadingIndicator,
            ).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            // Each instance gets a new UserSession.
            47 -> PhoneNumberExistViewModel(UserSession()).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            // The block yields the view model as its result.
            48 -> {
                // The one user repository fills three parameters, including the one inside
                // PhoneVerifyUseCase.
                val userRepository = appComponent.userRepositoryProvider.get() as UserRepository
                val resources = appComponent.contextHolder.context.resources
                // Both strings are resolved when the view model is built, so they keep the locale
                // in effect at that time.
                PhoneVerifyViewModel(
                    PhoneVerifyUseCase((appComponent.retrofitProvider.get() as Retrofit).create(PhoneVerifyApiService::class.java), userRepository),
                    PhoneVerifyAdapter(),
                    appComponent.provider11.get() as LoadingIndicator,
                    userRepository,
                    resources,
                    component.urlProvider(),
                    appComponent.provider0.get() as Navigator,
                    userRepository,
                    VerifyAttempt(resources.getString(R.string.phoneVerify_changeNumber), 0, resources.getString(R.string.phoneVerify_text)),
                ).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            }
            // The block yields the view model as its result.
            49 -> {
                val userRepository = appComponent.userRepositoryProvider.get() as UserRepository
                // ProfileViewModel receives the graph's SavedStateHandle directly, along with a
                // new ProfileRepository and a new proxy.
                ProfileViewModel(
                    component.savedStateHandle,
                    ProfileRepository((appComponent.retrofitProvider.get() as Retrofit).create(ProfileApiService::class.java), userRepository),
                    VerifiedPhoneNumberChangedUseCase(userRepository),
                    appComponent.provider25.get() as ThemePreferences,
                ).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            }
            // UrlLauncher is passed as a reference, not constructed.
            54 -> RegistrationMagicLinkViewModel(
                MagicLinkAuthentication((appComponent.retrofitProvider.get() as Retrofit).create(MagicLinkApiService::class.java)),
                UrlLauncher,
                appComponent.provider0.get() as Navigator,
            ).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            // PhoneNumberUtil.getInstance() gives the same shared instance that the phone branches
            // use.
            55 -> RegistrationViewModel(
                AppComponent.provideCaptchaClient(appComponent),
                RegisterUserUseCase(
                    (appComponent.retrofitProvider.get() as Retrofit).create(RegisterApiService::class.java),
                    component.tokenStore(),
                ),
                PhoneNumberUtil.getInstance(),
                appComponent.provider11.get() as LoadingIndicator,
                appComponent.provider1.get() as DialogController,
                appComponent.registrationDataSourceProvider.get() as RegistrationLocalDataSource,
                AccountUseCase(appComponent.contextHolder.context),
                appComponent.hammerStorageProvider.get() as HammerStorage,
                appComponent.provider0.get() as Navigator,
                appComponent.featureSettingsUseCaseProvider.get() as GetFeatureSettingsUseCase,
                AnalyticsTracker(appComponent.provider15.get() as Analytics),
            ).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            // The reset service proxy goes to the view model directly, not through a repository.
            56 -> ResetPasswordViewModel(
                (appComponent.retrofitProvider.get() as Retrofit).create(ResetPasswordService::class.java),
                ResetPasswordRepository(appComponent.registrationDataSourceProvider.get() as RegistrationLocalDataSource),
                appComponent.provider0.get() as Navigator,
                appComponent.provider11.get() as LoadingIndicator,
            ).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            // The review repository comes from the SingleCheck field, so within one graph it is
            // the object that the home and auction-detail branches also receive.
            57 -> ReviewsViewModel(component.savedStateHandle, component.reviewDataSourceProvider.get() as ReviewRepository)
            // SandboxViewModel depends only on the graph's SavedStateHandle.
            59 -> SandboxViewModel(component.savedStateHandle)
            // createConsentRepository is called twice and the SplashScreen provider read twice for
            // one RoutingViewModel. The first AppInitializer reads Analytics only when it is
            // invoked, not when it is built.
            58 -> RoutingViewModel(
                appComponent.createRoutingUseCase(),
                ConsentContainer(appComponent.createConsentRepository()),
                appComponent.provider16.get() as InfoTypeLookup,
                appComponent.provider24.get() as SplashScreen,
                appComponent.provider0.get() as Navigator,
                VersionChecker(appComponent.contextHolder.context),
                forcedUpdateUseCase(component),
                CheckConsentUseCase(appComponent.createConsentRepository()),
                EnableUrbanAirshipUseCase(),
                PushInitializer(appComponent.contextHolder.context.applicationContext as Application),
                AnalyticsTracker(appComponent.provider15.get() as Analytics),
                appComponent.provider15.get() as Analytics,
                appComponent.provider24.get() as SplashScreen,
                UseCaseConfig(appComponent.provider25.get() as ThemePreferences),
                AppInitializer { (appComponent.provider15.get() as Analytics).initialize() },
                // Alarms are restored at start once the alarm scheduler comes in with the alarms job.
                AppInitializer {},
                appComponent.maintenanceRepositoryProvider.get() as MaintenanceRepository,
            )
            // favoritesRepository() is called twice, inside SearchUseCase and inside
            // FavoritesUseCase, and searchHistory() builds a new repository over the database's
            // DAO.
            62 -> SearchResultsViewModel(
                SearchUseCase(
                    component.searchRepository(),
                    appComponent.userRepositoryProvider.get() as UserRepository,
                    appComponent.auctionSocketListenerProvider.get() as AuctionSocketListener,
                    component.favoritesRepository(),
                ),
                TrackingUseCase(component.searchHistory()),
                FavoritesUseCase(component.favoritesRepository()),
                appComponent.provider1.get() as DialogController,
                appComponent.provider0.get() as Navigator,
                AnalyticsTracker(appComponent.provider15.get() as Analytics),
                EventChannel(appComponent.provider15.get() as Analytics),
                appComponent.provider30.get() as AuctionsSnapshotUseCase,
            ).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            // SearchState is new per view model; ServiceContainer wraps its own search-history
            // repository.
            63 -> SearchViewModel(
                appComponent.contextHolder.context,
                component.searchRepository(),
                SearchState(),
                ServiceContainer(component.searchHistory()),
                appComponent.provider0.get() as Navigator,
                appComponent.provider15.get() as Analytics,
                appComponent.categoriesRepositoryProvider.get() as CategoryRepository,
            ).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            // The block yields the view model as its result; the locals let one object fill
            // several parameters.
            64 -> {
                val userRepository = appComponent.userRepositoryProvider.get() as UserRepository
                // This one repository is shared by BidUseCase, CheckoutUseCase,
                // SimilarAuctionsUseCase and DirectBuyUseCase.
                val repository = component.auctionDetailRepository()
                val reviewRepository = component.reviewDataSourceProvider.get() as ReviewRepository
                // The same bidUseCase object fills two constructor parameters.
                val bidUseCase = BidUseCase(repository, userRepository)
                // Two separate LinkBuilder objects are built from this one base URL.
                val baseUrl = appComponent.baseUrlProvider.get() as String
                // The one Analytics is passed both as is and wrapped in AnalyticsTracker.
                val analytics = appComponent.provider15.get() as Analytics
                // Each SingleAuctionDetailViewModel also gets new use cases from
                // auctionDetailUseCase, alarmUseCase and homeRepositoryUseCase, each with its own
                // repositories.
                SingleAuctionDetailViewModel(
                    auctionDetailUseCase(component),
                    bidUseCase,
                    AuctionDetailCacheUseCase(appComponent.provider30.get() as AuctionsSnapshotUseCase),
                    LinkBuilder(baseUrl),
                    FavoritesUseCase(component.favoritesRepository()),
                    ReloadAuctionUseCase(),
                    LinkBuilder(baseUrl),
                    CheckoutUseCase(repository, userRepository),
                    userRepository,
                    SessionManager(),
                    appComponent.provider1.get() as DialogController,
                    appComponent.provider0.get() as Navigator,
                    homeRepositoryUseCase(component),
                    CustomerReviewsUseCase(reviewRepository),
                    AuctionOfTheDayUseCase(),
                    UpdateNotificationPreferenceUseCase(userRepository, appComponent.crashReporterProvider.get() as CrashReporter),
                    ConsentContainer(appComponent.createConsentRepository()),
                    appComponent.recentItemsProvider.get() as RecentItemsUseCase,
                    bidUseCase,
                    UserLocationProvider(appComponent.contextHolder.context),
                    AnalyticsTracker(analytics),
                    analytics,
                    SimilarAuctionsUseCase(repository),
                    appComponent.provider30.get() as AuctionsSnapshotUseCase,
                    AuthRepository(Holder(UserDataSource(appComponent.hammerStorageProvider.get() as HammerStorage))),
                    BidHistoryUseCase(),
                    DirectBuyUseCase(repository),
                    appComponent.provider11.get() as LoadingIndicator,
                    appComponent.clockProvider.get() as TimeProvider,
                    ReviewsUseCase(),
                    TopFiveAuctionReviewsUseCase(reviewRepository),
                    alarmUseCase(component),
                ).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            }
            // TestScreenViewModel takes no constructor arguments; only its crash reporter is set.
            69 -> TestScreenViewModel().also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            // The device's ANDROID_ID is read through Settings.Secure when the view model is
            // built. appSettingsRepository() is called three times.
            66 -> TestScreenContainerViewModel(
                component.appSettingsRepository(),
                component.appSettingsRepository(),
                TestSettingsPreferences(),
                Settings.Secure.getString(appComponent.contextHolder.context.contentResolver, Settings.Secure.ANDROID_ID),
                appComponent.hammerStorageProvider.get() as HammerStorage,
                appComponent.provider0.get() as Navigator,
                component.appSettingsRepository(),
                component.appVersion(),
                FLAVOR_NAME,
            ).also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            // Both parameters come from separate calls to appSettingsRepository().
            67 -> TestScreenCustomEpViewModel(component.appSettingsRepository(), component.appSettingsRepository())
                .also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            // Same construction as id 67, but for the recent-endpoints test screen.
            68 -> TestScreenRecentEpViewModel(component.appSettingsRepository(), component.appSettingsRepository())
                .also { it.crashReporter = appComponent.crashReporterProvider.get() as CrashReporter }
            // The first argument is passed as null and DispatcherProvider is built new;
            // appSettingsRepository() is called three times.
            6 -> AppSettingsViewModel(
                null,
                component.appVersion(),
                FLAVOR_NAME,
                component.appSettingsRepository(),
                component.appSettingsRepository(),
                TestSettingsPreferences(),
                component.appSettingsRepository(),
                appComponent.hammerStorageProvider.get() as HammerStorage,
                DispatcherProvider(),
            )
            // Two appSettingsRepository() calls fill the two parameters.
            20 -> CustomEndpointViewModel(component.appSettingsRepository(), component.appSettingsRepository())
            // Same two-call pattern for the recent-endpoints settings screen.
            51 -> RecentEndpointsViewModel(component.appSettingsRepository(), component.appSettingsRepository())
            else -> throw AssertionError(id)
        } as T
    }
}

/**
 * This build's one flavour, which the app settings show while no custom endpoint is set.
 */
private const val FLAVOR_NAME = "production"
