/*
 * Supplies static provider methods for the analytics implementation and the production endpoint
 * string. Both compute their value synchronously with runBlocking and pass it through Dagger's
 * not-null check, which throws if it is null. The analytics provider resolves the account from the
 * splash screen context and reads the current consent settings once. It returns the no-op
 * implementation unless both are present. Otherwise it prepares storage, reads the stored app
 * settings and builds a Tealium-backed implementation whose environment comes from those settings.
 */
package nl.brasario.auctionplatform.di

import android.app.Application
import splash.SplashScreen
import app.di2.AppComponent
import info.InfoTypeLookup
import analytics.Analytics
import dispatchers.CoroutineDispatchers
import contexts.ContextHelper
import dagger.internal.Preconditions
import com.brasario.auctionplatform.analytics.NoOpAnalytics
import com.brasario.auctionplatform.analytics.TealiumAnalytics
import com.brasario.auctionplatform.analytics.model.AnalyticsEnvironment
import com.brasario.datalayer.appsettings.repository.AppSettingsRepository
import com.brasario.models.user.testscreen.model.HammerCustomEP
import com.brasario.models.user.testscreen.model.TestScreenSettings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import javax.inject.Provider
import kotlin.coroutines.EmptyCoroutineContext
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.consent.repository.ConsentRepository
import nl.brasario.auctionplatform.settings.HammerStorage

abstract class AppModule : Provider<Any> {

  companion object {

    @JvmStatic
    fun provideAnalytics(
      scope: AppComponent,
      application: Application,
      storage: HammerStorage,
      hammerCustomEP: HammerCustomEP?,
      appSettingsRepository: AppSettingsRepository,
      coroutineDispatchers: CoroutineDispatchers,
      splashScreen: SplashScreen,
      consentRepository: ConsentRepository,
    ): Analytics {
      // The isTablet boolean resource sets the name given to Tealium: "tablet" when true,
      // otherwise "phone".
      val isTablet = application.resources.getBoolean(R.bool.isTablet)
      val environment = if (isTablet) "tablet" else "phone"

      // Blocks the calling thread until the account, consent and settings have been read on the
      // given dispatcher.
      return runBlocking(coroutineDispatchers.dispatcher) {
        val account = ContextHelper.resolveAccount(splashScreen.context)
        // Without an account, or without the user's consent to analytics cookies, analytics is a
        // no-op and storage and settings are never touched.
        if (account == null || !consentRepository.observeConsentSettings().first().analytics) {
          NoOpAnalytics
        } else {
          storage.prepare()
          // Only the first settings value is used, so later changes to the Tealium environment
          // don't reach this instance.
          val appSettings = appSettingsRepository.dataStore.data.first()

          TealiumAnalytics(
            application,
            accountName = "your-tealium-account",
            profileName = "your-tealium-profile",
            environment = when (appSettings.tealiumEnvironment) {
              // A non-null hammerCustomEP sends DEFAULT to QA. A null one sends it to PROD.
              TestScreenSettings.TealiumEnvironment.DEFAULT ->
                if (hammerCustomEP != null) AnalyticsEnvironment.QA else AnalyticsEnvironment.PROD
              TestScreenSettings.TealiumEnvironment.QA -> AnalyticsEnvironment.QA
              TestScreenSettings.TealiumEnvironment.DEV -> AnalyticsEnvironment.DEV
              TestScreenSettings.TealiumEnvironment.PROD -> AnalyticsEnvironment.PROD
            },
            name = environment,
          )
        }
      }.also { Preconditions.checkNotNullFromProvides(it) }
    }

    /**
     * Yields the fixed production URL string, passed through the same not-null check as the
     * analytics provider.
     */
    @JvmStatic
    fun provideHammerProductionEndpoint(
      infoTypeLookup: InfoTypeLookup,
      hammerStorage: HammerStorage,
    ): String {
      return runBlocking(EmptyCoroutineContext) {
        "https://www.auctions.example"
      }.also { Preconditions.checkNotNullFromProvides(it) }
    }
  }
}
