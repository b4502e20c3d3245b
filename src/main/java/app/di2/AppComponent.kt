/*
 * Builds and hands out the app's shared objects: each constructor argument is kept as a property,
 * and each provider field wraps a ProviderFactory built from this component and a number, creating
 * its object on the first get(). DoubleCheck fields keep one instance per component and
 * SingleCheck fields keep a cached one. Two DelegateProviders start empty and are filled in init
 * blocks, so fields declared before their targets can still hold them. The create and inject
 * methods combine provider outputs into new objects or into a receiver's or service's fields. The
 * companion's static functions take the component as an argument and build one binding each, or
 * return one of its provider fields.
 */
package app.di2

import nl.brasario.auctionplatform.features.activebid.presentation.ActiveBidService
import nl.brasario.auctionplatform.features.activebid.usecase.GetActiveBidAuctionUseCase
import nl.brasario.auctionplatform.features.auctiondetail.usecase.BidUseCase
import notification.ActiveBidNotificationManager
import di.ConnectionFactory
import alarmsupport.AlarmScheduler
import alarmsupport.AlarmSupport
import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.SingleCheck
import javax.inject.Provider
import apiclient.ApiSettings
import app.builders.RetainedComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import appcontext.ContextHolder
import basemodules.BaseModule
import captcha.CaptchaModule
import verification.CaptchaVerifier
import com.brasario.datalayer.appsettings.repository.AppSettingsRepository
import com.brasario.datalayer.user.captcha.RecaptchaVerifier
import com.brasario.featureswitch.usecase.GetFeatureSettingsUseCase
import com.brasario.models.auction.category.Category
import com.brasario.models.common.api.HammerResponse
import com.brasario.models.user.testscreen.model.HammerCustomEP
import configmodules.ConfigModule
import contextdecor.ContextDecorator
import coremodules.CoreModule
import crash.CrashReporter
import display.DisplayInfo
import extramodules.ExtraModule
import featuremodules.FeatureModule
import helpermodules.HelperModule
import holder.ValueHolder
import io.socket.client.IO
import io.socket.client.Socket
import java.net.URI
import lazyvalue.LazyValue
import localdata.LocalDataSource
import dagger.hilt.android.flags.FragmentGetContextFix
import nl.brasario.auctionplatform.AppEntryPoint
import nl.brasario.auctionplatform.ApplicationComponent
import nl.brasario.auctionplatform.ConfigurationUpdater
import nl.brasario.auctionplatform.consent.repository.ConsentRepository
import nl.brasario.auctionplatform.consent.repository.datasource.ConsentLocalDataSource
import nl.brasario.auctionplatform.dynamictheme.DynamicThemeManager
import nl.brasario.auctionplatform.features.alarm.repository.AlarmRepository
import nl.brasario.auctionplatform.features.alarm.repository.datasource.AlarmDataSource
import nl.brasario.auctionplatform.features.categories.repository.CategoryRepository
import nl.brasario.auctionplatform.features.categories.usecase.GetCategoriesUseCase
import nl.brasario.auctionplatform.features.customerservice.CustomerServiceApiService
import nl.brasario.auctionplatform.features.home.usecase.GetWelcomeMessageUseCase
import nl.brasario.auctionplatform.receiver.AlarmBroadcastReceiver
import nl.brasario.auctionplatform.routing.DeeplinkManager
import nl.brasario.auctionplatform.settings.HammerStorage
import nl.brasario.auctionplatform.socket.SocketService
import nl.brasario.auctionplatform.storage.database.HammerDatabase
import nl.brasario.auctionplatform.theme.repository.ThemeApiService
import nl.brasario.auctionplatform.theme.repository.ThemeRepository
import nl.brasario.auctionplatform.theme.usecase.ThemeUseCase
import notifications.NotificationHelper
import playservices.ManagerFactory
import playservices.ServiceManager
import androidx.datastore.core.DataStore
import com.brasario.models.user.testscreen.model.TestScreenSettings
import realtime.SocketSession
import retrofit2.Retrofit
import settingsaccess.SettingsReader
import socketconfig.SocketModule
import usecases.RepositoryUseCase
import user.UserRepository
import time.TimeProvider
import nl.brasario.auctionplatform.features.auctiondetail.repository.AuctionDetailRepository
import nl.brasario.auctionplatform.features.auctiondetail.repository.datasource.AuctionDetailDataSource
import verification.VerificationApi
import recaptcha.RecaptchaClient

/**
 * contextHolder supplies the Context for every system service, resource lookup and decorator built
 * in this class, and every read of it passes through checkNotNullFromProvides, so a null context
 * fails with a NullPointerException.
 */
class AppComponent(val userModule: BaseModule,
                   val alarmModule: BaseModule,
                   val apiModule: CoreModule,
                   val networkModule: ExtraModule,
                   val appModule: CoreModule,
                   val dispatcherHolder: FeatureModule,
                   val bridgeHolder: HelperModule,
                   val contextHolder: ContextHolder,
                   val hammerResponseModule: CoreModule,
                   val tokenModule: Any,
                   val consentModule: Any,
                   val themeModule: ConfigModule,
                   val gsonHelper: Any,
                   val appFactory: BaseModule,
                   val retrofitModule: CoreModule,
                   val databaseModule: CoreModule,
                   val categoryHolder: HelperModule,
                   val routingModule: FeatureModule,
                   val settingsModule: CoreModule,
                   val featureModule: BaseModule,
                   val configHolder: SocketModule,
                   val handlerHolder: HelperModule,
                   val gsonCodec: Any,
                   val gsonCodec2: Any,
                   val auxiliaryModule: FeatureModule,
                   val socketModule: BaseModule,
                   val storageModule: CoreModule,
                   val mainHandler: HelperModule,
                   val hammerModule: CaptchaModule) : ApplicationComponent(), AppEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint {
  val self: AppComponent = this

  // DoubleCheck locks on the first get(), so concurrent first calls still produce one object, and
  // later calls return that object. The numbers passed to ProviderFactory do not follow
  // declaration order, so match a field to its binding by its number, not by its position.
  val provider0: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 0))
  val provider1: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 1))
  val crashReporterProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 5))
  val moshiProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 4))
  val appSettingsStoreProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 3))
  val customEndpointProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 2))
  val hammerStorageProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 6))
  val consentDataSourceProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 7))
  val reviewDataSourceProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 12))
  // This provider starts with no delegate and is filled by the first init block below. Fields
  // declared between here and that block may hold a reference to it, but nothing may call get() on
  // it before that block has run.
  val retrofitProvider: DelegateProvider = DelegateProvider()
  val provider15: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 15))
  val provider16: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 16))
  val userRepositoryProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 14))
  val provider19: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 19))
  val socketEndpointProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 23))
  val socketSessionProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 22))
  val alarmSupportProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 21))
  val provider20: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 20))
  // factory18 is kept as a field beside its DoubleCheck wrapper, so code that calls factory18
  // directly gets none of that wrapper's caching.
  val factory18: ProviderFactory = ProviderFactory(this, 18)
  val provider18: Provider<Any> = DoubleCheck.provider(factory18)
  val factory17: ProviderFactory = ProviderFactory(this, 17)
  val provider24: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 24))
  // SingleCheck caches the first result without locking, so two threads making the first call
  // together may each build an instance.
  val provider13: Provider<Any> = SingleCheck.provider(ProviderFactory(this, 13))
  val clockProvider: Provider<Any> = SingleCheck.provider(ProviderFactory(this, 26))
  val provider25: Provider<Any> = SingleCheck.provider(ProviderFactory(this, 25))
  // This is filled with factory8 by the second init block below.
  val provider8: DelegateProvider = DelegateProvider()
  val provider28: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 28))
  val provider29: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 29))
  val provider27: Provider<Any> = SingleCheck.provider(ProviderFactory(this, 27))
  val provider31: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 31))
  val provider30: Provider<Any> = SingleCheck.provider(ProviderFactory(this, 30))
  val provider11: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 11))

  init {
    // The delegate may only be set once.
    val retrofitDelegate = retrofitProvider
    // Kotlin runs property initializers and init blocks in textual order. The fields above are
    // therefore already built when this target is created, which works only because the
    // DoubleCheck and SingleCheck wrappers do not call get() until their first use.
    val provider10 = DoubleCheck.provider(ProviderFactory(this, 10))
    if (retrofitDelegate.delegate != null) {
      throw IllegalStateException()
    }
    retrofitDelegate.delegate = provider10
  }

  // This is declared after retrofitProvider's delegate is set, yet it would still work if it came
  // earlier, because the wrapper defers the call.
  val provider9: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 9))

  init {
    // Unlike retrofitProvider, whose target is wrapped in DoubleCheck, provider8 gets the bare
    // factory8, so provider8 adds no caching of its own. Each get() goes straight to factory8.
    val delegateProvider = provider8
    val factory8 = ProviderFactory(this, 8)
    if (delegateProvider.delegate != null) {
      throw IllegalStateException()
    }
    delegateProvider.delegate = factory8
  }

  // Every field from here on is created after both delegates are filled.
  val socketConnectionProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 32))
  val auctionSocketListenerProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 34))
  val dynamicThemeManagerProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 35))
  val themeApiServiceProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 36))
  val categoriesRepositoryProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 33))
  val allAuctionsProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 37))
  val newAuctionsProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 38))
  val baseUrlProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 39))
  val hammerDatabaseProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 40))
  val alarmDataSourceProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 41))
  val maintenanceRepositoryProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 78))
  val notificationPromoDataSourceProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 79))
  val registrationDataSourceProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 80))
  val localDataSourceProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 42))
  val bannerStorageProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 44))
  val homeSettingsStoreProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 45))
  val favoritesDataSourceProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 43))
  val homeDataStoreWriterProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 46))
  val auctionDetailDataSourceProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 47))
  val recentItemsProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 48))
  val provider49: Provider<Any> = SingleCheck.provider(ProviderFactory(this, 49))
  val provider50: Provider<Any> = SingleCheck.provider(ProviderFactory(this, 50))
  val provider51: Provider<Any> = SingleCheck.provider(ProviderFactory(this, 51))
  val provider52: Provider<Any> = SingleCheck.provider(ProviderFactory(this, 52))
  val provider53: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 53))
  val provider55: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 55))
  val featureSettingsUseCaseProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 54))
  val provider56: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 56))
  val provider57: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 57))
  val provider58: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 58))
  val provider59: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 59))
  val provider60: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 60))
  val provider61: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 61))
  val provider62: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 62))
  val provider63: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 63))
  val provider64: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 64))
  val provider65: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 65))
  val provider66: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 66))
  val provider67: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 67))
  val provider68: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 68))
  val provider69: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 69))
  val provider70: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 70))
  val captchaSiteKeyProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 71))
  val provider72: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 72))
  val provider73: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 73))
  val provider74: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 74))
  val provider75: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 75))
  val provider77: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 77))
  val provider76: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 76))

  // Builds a new scheduler on each call. The !! throws a NullPointerException when ContextCompat
  // finds no AlarmManager service. The context is read from the holder twice, and both reads must
  // pass the null check.
  fun createAlarmScheduler(): AlarmScheduler {
    val holder = contextHolder
    val context: Context = holder.context
    Preconditions.checkNotNullFromProvides(context)
    val context2: Context = holder.context
    Preconditions.checkNotNullFromProvides(context2)
    val systemService: Any = ContextCompat.getSystemService(context2, AlarmManager::class.java)!!
    val manager = systemService as AlarmManager
    return AlarmScheduler(context, manager)
  }

  // A repository built on each call shares the database, alarm data source and AlarmSupport with
  // every other caller, because those come from DoubleCheck providers. Only the AlarmManager
  // lookup and the repository itself are new.
  fun createAlarmRepository(): AlarmRepository {
    val holder = contextHolder
    val context: Context = holder.context
    Preconditions.checkNotNullFromProvides(context)
    val systemService: Any = ContextCompat.getSystemService(context, AlarmManager::class.java)!!
    val manager = systemService as AlarmManager
    val context2: Context = holder.context
    Preconditions.checkNotNullFromProvides(context2)
    val database = hammerDatabaseProvider.get() as HammerDatabase
    val alarmDao = database.alarmDao()
    // The DAO comes from the shared database, and a null DAO fails here with a
    // NullPointerException rather than inside the repository.
    Preconditions.checkNotNullFromProvides(alarmDao)
    val dataSource = alarmDataSourceProvider.get() as AlarmDataSource
    val alarmSupport = alarmSupportProvider.get() as AlarmSupport
    return AlarmRepository(manager, context2, alarmDao, dataSource, alarmSupport)
  }

  fun createConsentRepository(): ConsentRepository {
    // Builds a new repository on each call around the one shared consent data source. A binding of
    // the wrong type fails with a ClassCastException.
    return ConsentRepository(consentDataSourceProvider.get() as ConsentLocalDataSource)
  }

  fun createUserUseCase(): RepositoryUseCase {
    return RepositoryUseCase(userRepositoryProvider.get() as UserRepository)
  }

  // The arguments are positional, and the base URL and socket endpoint are both plain Strings, so
  // swapping them would still compile but pass the wrong values. Each cast throws a
  // ClassCastException if its binding returns another type.
  fun createRoutingUseCase(): DeeplinkManager {
    return DeeplinkManager(categoriesRepositoryProvider.get() as CategoryRepository,
                  allAuctionsProvider.get() as Category,
                  newAuctionsProvider.get() as Category,
                  baseUrlProvider.get() as String,
                  socketEndpointProvider.get() as String,
                  crashReporterProvider.get() as CrashReporter)
  }

  // Builds a new ContextDecorator on each call, and all of them share the single HammerStorage.
  fun createHammerStorage(): ContextDecorator {
    val hammerStorage = hammerStorageProvider.get() as HammerStorage
    return ContextDecorator(hammerStorage)
  }

  // Builds a new updater on each call, backed by the same shared HammerStorage.
  override fun configurationUpdater() = ConfigurationUpdater(hammerStorageProvider.get() as HammerStorage)

  // The fix for Fragment.getContext stays on.
  override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

  // Builds a new builder on each call, holding this component as its parent.
  override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = RetainedComponentBuilder(this)

  // Overwrites the receiver's fields on each injection. Every call builds a fresh alarm repository
  // and decorator, while the base URL comes from the shared provider.
  override fun injectAlarmReceiver(receiver: AlarmBroadcastReceiver) {
    receiver.alarmRepository = createAlarmRepository()
    val context: Context = contextHolder.context
    Preconditions.checkNotNullFromProvides(context)
    LocalBroadcastManager.getInstance(context)
    receiver.contextDecorator = createHammerStorage()
    receiver.baseUrl = baseUrlProvider.get() as String
  }

  override fun injectActiveBidService(service: ActiveBidService) {
    // One repository instance backs both the active-bid lookup and the bid use case, so the two
    // read the same data source state.
    val repository = AuctionDetailRepository(auctionDetailDataSourceProvider.get() as AuctionDetailDataSource)
    // The connection factory receives this whole component.
    service.connectionFactory = ConnectionFactory(this)
    service.getActiveBidAuctionUseCase = GetActiveBidAuctionUseCase(repository)
    // This must follow the line above, because it reads service.getActiveBidAuctionUseCase. Moving
    // it earlier would pass whatever value that field held before.
    service.activeBidNotificationManager = ActiveBidNotificationManager(service, service.getActiveBidAuctionUseCase)
    service.placeBidUseCase = BidUseCase(repository, userRepositoryProvider.get() as UserRepository)
    // The time provider comes from a SingleCheck provider, so it is normally one shared instance.
    service.serverTimeProvider = clockProvider.get() as TimeProvider
  }

  // Builds a new holder on each call, but every holder's value is the same shared LocalDataSource.
  fun createLocalDataSource(): ValueHolder {
    val localDataSource = localDataSourceProvider.get() as LocalDataSource
    val holder = ValueHolder()
    holder.value = localDataSource
    return holder
  }

  // Returns the raw context wrapped by a fresh ContextDecorator over HammerStorage. The strings
  // and arrays read in provideErrorInfo, provideCategoriesUseCase and provideHomeUseCase therefore
  // resolve through the decorated context.
  fun provideAppContext(): Context {
    val context: Context = contextHolder.context
    Preconditions.checkNotNullFromProvides(context)
    val decorator = createHammerStorage()
    return decorator.decorate(context)
  }

  // @JvmStatic makes these callable on the class from Java. Each takes the component explicitly,
  // and all of them except the four provider accessors build a new object per call.
  companion object {
    @JvmStatic
    fun provider57Of(appComponent: AppComponent): Provider<Any> {
      return appComponent.provider57
    }

    @JvmStatic
    fun provider50Of(appComponent: AppComponent): Provider<Any> {
      return appComponent.provider50
    }

    @JvmStatic
    fun provider51Of(appComponent: AppComponent): Provider<Any> {
      return appComponent.provider51
    }

    @JvmStatic
    fun provider24Of(appComponent: AppComponent): Provider<Any> {
      return appComponent.provider24
    }

    @JvmStatic
    fun provideHttpService(appComponent: AppComponent): ServiceManager {
      val context: Context = appComponent.contextHolder.context
      Preconditions.checkNotNullFromProvides(context)
      // Lazily creates the shared holder once, based on the application context.
      val holder: ValueHolder = synchronized(ManagerFactory::class.java) {
        if (ManagerFactory.instanceHolder == null) {
          // If applicationContext is null, the context passed in is stored instead.
          val contextHolder = ContextHolder(context.applicationContext ?: context, 0.toByte())
          ManagerFactory.instanceHolder = ValueHolder(contextHolder)
        }
        ManagerFactory.instanceHolder
      }
      // This throws a ClassCastException if the holder's value is not a LazyValue or if obtain()
      // returns something other than a ServiceManager.
      return (holder.value as LazyValue).obtain() as ServiceManager
    }

    @JvmStatic
    fun provideSocketClient(appComponent: AppComponent): SocketService {
      // Builds a new service on each call, and all of them wrap the one shared SocketSession.
      return SocketService(appComponent.socketSessionProvider.get() as SocketSession)
    }

    @JvmStatic
    fun provideErrorInfo(appComponent: AppComponent): DisplayInfo {
      // The two strings and the color are resolved through the decorated context, not the raw one.
      val context = appComponent.provideAppContext()
      val string = context.getString(2132083035)
      val string1 = context.getString(2132083036)
      val color = ContextCompat.getColor(context, 2131100669)
      // DisplayInfo takes the first string, then the color, then the second string. The string
      // fetched second goes last.
      return DisplayInfo(string, color, string1)
    }

    @JvmStatic
    fun provideCaptchaClient(appComponent: AppComponent): CaptchaVerifier {
      val context: Context = appComponent.contextHolder.context
      Preconditions.checkNotNullFromProvides(context)
      // Because of as?, a binding that is not a HammerCustomEP becomes null instead of throwing,
      // and so also takes the RecaptchaVerifier path.
      val hammerCustomEp = appComponent.customEndpointProvider.get() as? HammerCustomEP
      // This cast to String runs before the branch, so a non-String site key throws a
      // ClassCastException even when the DEV path would not use it.
      val siteKey = appComponent.captchaSiteKeyProvider.get() as String
      val crashReporter = appComponent.crashReporterProvider.get() as CrashReporter
      val captchaClient: CaptchaVerifier
      // A null custom endpoint counts as non-DEV and gets RecaptchaVerifier. Only DEV uses
      // BaseModule(23). The site key and crash reporter are fetched on both paths.
      if (hammerCustomEp?.environmentType == HammerCustomEP.EnvironmentType.DEV) {
        captchaClient = BaseModule(23)
      } else {
        val helper = HelperModule(8)
        val mainLooper = Looper.getMainLooper()
        // The API settings are bound to the main thread's Looper.
        val settings = ApiSettings(helper, mainLooper)
        val api = VerificationApi.api
        val client = RecaptchaClient(context, null, api, null, settings)
        // A new RecaptchaClient and verifier are built on each call. Only the site key and crash
        // reporter are shared.
        captchaClient = RecaptchaVerifier(siteKey, client, crashReporter)
      }
      return captchaClient
    }

    @JvmStatic
    fun provideUserUseCase(appComponent: AppComponent): RepositoryUseCase {
      return appComponent.createUserUseCase()
    }

    @JvmStatic
    fun provideCustomerServiceRepository(appComponent: AppComponent): RepositoryUseCase {
      // This goes through retrofitProvider and so reaches the DoubleCheck-cached provider10
      // instance. It requires the first init block to have run.
      val retrofit = appComponent.retrofitProvider.get() as Retrofit
      // Retrofit.create builds a new proxy from the interface's annotations on each call. It
      // throws an IllegalArgumentException if the type is not an interface.
      val service = retrofit.create(CustomerServiceApiService::class.java)
      return RepositoryUseCase(20, service)
    }

    @JvmStatic
    fun provideCategoriesUseCase(appComponent: AppComponent): GetCategoriesUseCase {
      val context = appComponent.provideAppContext()
      val allAuctions = appComponent.allAuctionsProvider.get() as Category
      val newAuctions = appComponent.newAuctionsProvider.get() as Category
      val categoriesRepository = appComponent.categoriesRepositoryProvider.get() as CategoryRepository
      val userRepository = appComponent.userRepositoryProvider.get() as UserRepository
      val getFeatureSettingsUseCase = appComponent.featureSettingsUseCaseProvider.get() as GetFeatureSettingsUseCase
      // The list order is fixed: the all-auctions category first, then the new-auctions one.
      val categories = listOf(allAuctions, newAuctions)
      // Both arrays are read through the decorated context and passed in this order, with
      // 2130903041's array before 2130903040's.
      val stringArray = context.resources.getStringArray(2130903041)
      val stringArray1 = context.resources.getStringArray(2130903040)
      return GetCategoriesUseCase(categoriesRepository, userRepository, getFeatureSettingsUseCase,
                                  categories, stringArray, stringArray1)
    }

    @JvmStatic
    fun provideThemeUseCase(appComponent: AppComponent): ThemeUseCase {
      // The theme manager and API service are shared instances. The holder and ThemeRepository are
      // built fresh on each call.
      val themeManager = appComponent.dynamicThemeManagerProvider.get() as DynamicThemeManager
      val service = appComponent.themeApiServiceProvider.get() as ThemeApiService
      val holder = ValueHolder()
      holder.value = service
      val themeRepository = ThemeRepository(holder)
      return ThemeUseCase(themeManager, themeRepository)
    }

    @JvmStatic
    fun provideHomeUseCase(appComponent: AppComponent): GetWelcomeMessageUseCase {
      // The welcome message use case receives the decorated context, so its resource lookups go
      // through HammerStorage's decoration.
      val context = appComponent.provideAppContext()
      val userRepository = appComponent.userRepositoryProvider.get() as UserRepository
      return GetWelcomeMessageUseCase(context, userRepository)
    }

    @JvmStatic
    fun provideHammerResponseAdapter(appComponent: AppComponent): JsonAdapter<Any> {
      // This is the component's single Moshi instance. Moshi caches adapters by type and
      // annotations, so repeated calls do not rebuild the HammerResponse adapter.
      val moshi = appComponent.moshiProvider.get() as Moshi
      // NO_ANNOTATIONS is the empty annotation set, which selects the plain adapter for
      // HammerResponse with no qualifier.
      return moshi.adapter<Any>(HammerResponse::class.java, Util.NO_ANNOTATIONS)
    }

    @JvmStatic
    fun provideSettingsUseCase(appComponent: AppComponent): SettingsReader {
      // Builds a new reader on each call over the shared HammerStorage.
      return SettingsReader(appComponent.hammerStorageProvider.get() as HammerStorage)
    }

    @JvmStatic
    fun provideStorageHelper(appComponent: AppComponent): NotificationHelper {
      val context: Context = appComponent.contextHolder.context
      Preconditions.checkNotNullFromProvides(context)
      // The helper receives the raw context, not the decorated one that provideAppContext returns.
      return NotificationHelper(context)
    }

    /**
     * Builds the socket for the configured endpoint, reusing a cached manager for the
     * same scheme, host and port unless that manager already holds the namespace.
     */
    @JvmStatic
    fun provideSocket(appComponent: AppComponent): Socket {
      // URI.create throws an IllegalArgumentException if the configured endpoint is not a valid
      // URI.
      val endpoint = appComponent.socketEndpointProvider.get() as String
      val uri = URI.create(endpoint)
      val options = IO.Options()
      // This is the server's engine path for the connection, which is separate from the namespace
      // taken from the endpoint.
      options.path = "/ws/"
      // With only websocket listed, no polling fallback is tried.
      options.transports = arrayOf("websocket")
      // Reconnection waits start near 2000 ms, grow on each attempt with jitter, and are capped at
      // 5000 ms.
      options.reconnectionDelay = 2000L
      options.reconnectionDelayMax = 5000L
      // Setting secure to true forces a TLS connection.
      options.secure = true
      // IO.socket keeps one manager per scheme, host and port, and takes the namespace from the
      // endpoint's path.
      return IO.socket(uri, options)
    }

    @JvmStatic
    fun provideAppSettingsRepository(appComponent: AppComponent): AppSettingsRepository {
      // Only the DataStore type is checked at runtime. The TestScreenSettings type argument is
      // erased, so a store holding other values passes this cast and fails later.
      return AppSettingsRepository(appComponent.appSettingsStoreProvider.get() as DataStore<TestScreenSettings>)
    }
  }
}
