/*
 * Builds each object of the app graph by a numeric id: get() switches on the id fixed at
 * construction. It wires dependencies by asking AppComponent's other providers and casting their
 * untyped results. Stored settings come from one helper that opens a JSON-backed DataStore with
 * the shared Moshi and crash reporter. Network services are created from one Retrofit whose OkHttp
 * client adds the session token read from HammerStorage. The live socket is built in a chain that
 * runs from the session to the connection to the listener. Most branches construct a new object on
 * each call, so any sharing depends on how the holder of this provider caches it.
 */
package app.di2

import android.content.Context
import dispatchers.CoroutineDispatchers
import nl.brasario.auctionplatform.di.AppModule
import com.brasario.models.auction.category.Category
import com.brasario.models.user.testscreen.model.TestScreenSettings
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.brasario.models.auction.map.Price
import crash.CrashReporter
import crashreporting.CrashlyticsLogger
import com.brasario.featureswitch.usecase.FeatureSettingsApiService
import com.brasario.featureswitch.usecase.GetFeatureSettingsUseCase
import deeplinks.DeeplinkProvider
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import info.InfoTypeLookup
import nl.brasario.auctionplatform.socket.AuctionSocketListener
import nl.brasario.auctionplatform.socket.SocketConnection
import nl.brasario.auctionplatform.socket.api.socketMessageAdapterFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import marketing.SelligentRegistrar
import nl.brasario.auctionplatform.core.handshakeexception.HandshakeExceptionNotifier
import realtime.SocketSession
import snapshot.AuctionsSnapshotUseCase
import libraries.LibraryManager
import preferences.ConsentPreferences
import time.TimeProvider
import javax.inject.Provider
import loading.LoadingIndicator
import navigation.Navigator
import nl.brasario.auctionplatform.consent.model.ConsentSettings
import nl.brasario.auctionplatform.consent.repository.datasource.ConsentLocalDataSource
import nl.brasario.auctionplatform.core.dialog.DialogController
import banner.BannerStorage
import nl.brasario.auctionplatform.dynamictheme.DynamicThemeManager
import nl.brasario.auctionplatform.features.recent.usecase.RecentItemsUseCase
import nl.brasario.auctionplatform.features.auctiondetail.AuctionDetailApiService
import nl.brasario.auctionplatform.features.auctiondetail.repository.datasource.AuctionDetailDataSource
import com.brasario.datalayer.review.repository.ReviewApiService
import com.brasario.datalayer.review.repository.ReviewRepository
import nl.brasario.auctionplatform.features.favorites.repository.datasource.FavoritesDataSource
import nl.brasario.auctionplatform.features.home.model.HomeSettings
import nl.brasario.auctionplatform.features.home.repository.datasource.HomeDataStoreWriter
import nl.brasario.auctionplatform.datastore.JsonDataStoreFactory
import nl.brasario.auctionplatform.features.categories.CategoryApiService
import nl.brasario.auctionplatform.features.categories.repository.CategoryRepository
import nl.brasario.auctionplatform.features.testscreen.CustomEndpointReader
import nl.brasario.auctionplatform.settings.HammerStorage
import nl.brasario.auctionplatform.app.repository.datasource.UserDataSource
import nl.brasario.auctionplatform.settings.getTokenSessionId
import nl.brasario.auctionplatform.settings.model.HammerSettings
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import maintenance.MaintenanceRepository
import nl.brasario.auctionplatform.features.notificationpromo.model.NotificationPromoDetails
import nl.brasario.auctionplatform.features.notificationpromo.repository.datasource.NotificationPromoDataStoreWriter
import nl.brasario.auctionplatform.features.maintenance.repository.MaintenanceApiService
import retrofit2.converter.moshi.MoshiConverterFactory
import splash.SplashScreen
import theme.NightModeSetting
import theme.ThemePreferences
import user.UserApiService
import user.UserRepository
import alarmsupport.AlarmSupport
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.registration.model.RegistrationForm
import nl.brasario.auctionplatform.features.registration.repository.datasource.RegistrationLocalDataSource
import androidx.room.Room
import nl.brasario.auctionplatform.features.alarm.repository.datasource.AlarmDataSource
import nl.brasario.auctionplatform.storage.database.HammerDatabase

/**
 * Makes the app graph's objects; [id] selects which one, and AppComponent keeps one provider an id.
 */
class ProviderFactory(private val appComponent: AppComponent, private val id: Int) : Provider<Any> {
    /**
     * Read through the holder on every access instead of being stored, so it always reflects
     * contextHolder's current context.
     */
    private val context: Context get() = appComponent.contextHolder.context

    /**
     * Opens the DataStore file [name], which holds one JSON-encoded [type] and yields [default]
     * until something is written. Every store made here resolves the Moshi and crash reporter
     * providers, so those must not depend back on a store-backed id.
     */
    private fun <T : Any> dataStore(name: String, type: Class<T>, default: T) = JsonDataStoreFactory.createDataStore(
        context, name, type, default,
        appComponent.moshiProvider.get() as Moshi,
        appComponent.crashReporterProvider.get() as CrashReporter,
    )

    /**
     * Any id without a branch throws AssertionError carrying the id, so a new graph object needs
     * both a branch here and a provider in AppComponent. The ids are distinct, so the order of the
     * branches does not matter.
     */
    override fun get(): Any = when (id) {
        0 -> Navigator()
        1 -> DialogController()
        // The custom endpoint of the test screen, when one is set.
        2 -> runBlocking {
            // Blocks the calling thread until the suspending reader has read the test settings
            // store. A null result is replaced by the NoCustomEndpoint marker, because get() must
            // return a non-null Any.
            CustomEndpointReader(appComponent.appSettingsStoreProvider.get() as TestScreenStore)()
        } ?: NoCustomEndpoint
        // Test screen settings live in the file "app_settings" and default to an empty
        // TestScreenSettings.
        3 -> dataStore("app_settings", TestScreenSettings::class.java, TestScreenSettings())
        // One Moshi serves both REST and socket messages. Moshi tries adapters in the order they
        // were added, so the socket, Date (RFC 3339, null allowed) and Price adapters win over the
        // reflective Kotlin factory, which goes last.
        4 -> Moshi.Builder().add(socketMessageAdapterFactory).add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .add(Price.Adapter).add(KotlinJsonAdapterFactory()).build()
        5 -> CrashlyticsLogger(0)
        // The session token that the Retrofit interceptor reads comes from this storage.
        6 -> HammerStorage(dataStore("hammer_settings", HammerSettings::class.java, HammerSettings()))
        7 -> ConsentLocalDataSource(dataStore("consent", ConsentSettings::class.java, ConsentSettings()))
        // Retrofit requires a base URL that ends in "/", so one is appended to the provided base
        // URL.
        10 -> Retrofit.Builder()
            .baseUrl(appComponent.baseUrlProvider.get() as String + "/")
            .client(
                // Requests carry the signed-in session's token.
                OkHttpClient.Builder().addInterceptor { chain ->
                    val token = runBlocking { (appComponent.hammerStorageProvider.get() as HammerStorage).getTokenSessionId() }
                    // The token is read again for each request, blocking OkHttp's thread, so a
                    // sign-in or sign-out takes effect on the very next call.
                    val request = chain.request()
                    // With an empty token the request goes out unchanged; otherwise a copy is sent
                    // with the header "Authorization: Bearer <token>".
                    chain.proceed(if (token.isEmpty()) request else request.newBuilder().header("Authorization", "Bearer $token").build())
                }.build()
            )
            .addConverterFactory(MoshiConverterFactory.create(appComponent.moshiProvider.get() as Moshi))
            .build()
        11 -> LoadingIndicator()
        // Every API service here is created from the graph's Retrofit, so all of them share its
        // base URL, token interceptor and Moshi converter.
        12 -> ReviewRepository((appComponent.retrofitProvider.get() as Retrofit).create(ReviewApiService::class.java))
        14 -> UserRepository(
            appComponent.hammerStorageProvider.get() as HammerStorage,
            (appComponent.retrofitProvider.get() as Retrofit).create(UserApiService::class.java),
        )
        // Analytics reports only with the user's consent to analytics cookies.
        15 -> AppModule.provideAnalytics(
            appComponent,
            context.applicationContext as android.app.Application,
            appComponent.hammerStorageProvider.get() as HammerStorage,
            appComponent.customEndpointProvider.get() as? com.brasario.models.user.testscreen.model.HammerCustomEP,
            AppComponent.provideAppSettingsRepository(appComponent),
            CoroutineDispatchers(),
            appComponent.provider24.get() as SplashScreen,
            appComponent.createConsentRepository(),
        )
        16 -> InfoTypeLookup(context)
        // Live updates come from the same host as the REST API.
        19 -> LibraryManager()
        20 -> ConsentPreferences(context)
        // The session wraps the socket made by AppComponent.provideSocket; the connection built
        // for id 32 takes its socket from socketSessionProvider.
        22 -> SocketSession(AppComponent.provideSocket(appComponent))
        // Passes on whatever baseUrlProvider gives instead of building something new.
        23 -> appComponent.baseUrlProvider.get()
        24 -> SplashScreen(context, appComponent.hammerStorageProvider.get() as HammerStorage)
        // The night mode choice is kept in its own store, "night_mode".
        25 -> ThemePreferences(dataStore("night_mode", NightModeSetting::class.java, NightModeSetting()))
        26 -> TimeProvider()
        28 -> DeeplinkProvider()
        // The notifier gets its own main-thread scope. Because it uses a SupervisorJob, one failed
        // child does not cancel the others.
        29 -> HandshakeExceptionNotifier(CoroutineScope(SupervisorJob() + Dispatchers.Main))
        30 -> AuctionsSnapshotUseCase()
        31 -> SelligentRegistrar(context)
        // The live connection is open while the app is in the foreground.
        32 -> SocketConnection(
            (appComponent.socketSessionProvider.get() as SocketSession).socket,
            Handler(Looper.getMainLooper()),
            appComponent.moshiProvider.get() as Moshi,
            ProcessLifecycleOwner.get(),
            appComponent.crashReporterProvider.get() as CrashReporter,
        )
        // The listener is built on the connection from socketConnectionProvider, which closes the
        // chain of session, connection and listener.
        34 -> AuctionSocketListener(appComponent.socketConnectionProvider.get() as SocketConnection)
        33 -> CategoryRepository((appComponent.retrofitProvider.get() as Retrofit).create(CategoryApiService::class.java))
        // Fixed categories are built here rather than fetched. Each has an id, two display names,
        // a null, an empty list and a web path.
        37 -> Category("all", "All auctions", "All auctions", null, emptyList(), "/veilingen")
        38 -> Category("new", "New auctions", "New auctions", null, emptyList(), "/veilingen/nieuw")
        // The test screen's custom endpoint wins over the production one.
        39 -> (appComponent.customEndpointProvider.get() as? com.brasario.models.user.testscreen.model.HammerCustomEP)
            ?.getUrl() ?: PRODUCTION_ENDPOINT
        // Reads contextHolder.context directly, which is the same value the context property
        // returns.
        35 -> DynamicThemeManager(appComponent.contextHolder.context)
        21 -> AlarmSupport(context)
        // The Room database in "hammer.db". It is built again on every call, so whether the app
        // opens it once depends on how the provider is held.
        40 -> Room.databaseBuilder(context, HammerDatabase::class.java, "hammer.db").build()
        // Combines the database's alarm DAO with the user preferences of a UserDataSource that is
        // made here over HammerStorage.
        41 -> AlarmDataSource(
            (appComponent.hammerDatabaseProvider.get() as HammerDatabase).alarmDao(),
            UserDataSource(appComponent.hammerStorageProvider.get() as HammerStorage).preferences,
        )
        43 -> FavoritesDataSource()
        44 -> BannerStorage()
        // Home settings have their own store, "home_settings"; the writer for id 46 gets it
        // through homeSettingsStoreProvider.
        45 -> dataStore("home_settings", HomeSettings::class.java, HomeSettings())
        // The cast fails at runtime unless homeSettingsStoreProvider gives a DataStore of
        // HomeSettings.
        46 -> HomeDataStoreWriter(appComponent.homeSettingsStoreProvider.get() as androidx.datastore.core.DataStore<HomeSettings>)
        47 -> AuctionDetailDataSource((appComponent.retrofitProvider.get() as Retrofit).create(AuctionDetailApiService::class.java))
        48 -> RecentItemsUseCase()
        78 -> MaintenanceRepository((appComponent.retrofitProvider.get() as Retrofit).create(MaintenanceApiService::class.java))
        79 -> NotificationPromoDataStoreWriter(dataStore("notification_promo", NotificationPromoDetails::class.java, NotificationPromoDetails()))
        // Returns the reCAPTCHA site key string resource instead of an object.
        71 -> context.getString(R.string.recaptcha_site_key)
        // The registration form survives in the "registration_form" store until it is overwritten.
        80 -> RegistrationLocalDataSource(dataStore("registration_form", RegistrationForm::class.java, RegistrationForm()))
        54 -> GetFeatureSettingsUseCase((appComponent.retrofitProvider.get() as Retrofit).create(FeatureSettingsApiService::class.java))
        else -> throw AssertionError(id)
    }

    private companion object {
        /**
         * Used for id 39 when customEndpointProvider gives no HammerCustomEP.
         */
        const val PRODUCTION_ENDPOINT = "https://www.auctions.example"
    }
}

/**
 * Provided when the test screen sets no custom endpoint.
 */
object NoCustomEndpoint

/**
 * The store type that id 2 casts appSettingsStoreProvider's result to.
 */
private typealias TestScreenStore = androidx.datastore.core.DataStore<TestScreenSettings>
