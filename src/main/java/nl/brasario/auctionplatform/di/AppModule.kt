package nl.brasario.auctionplatform.di

import android.app.Application
import splash.SplashScreen
import infotype.InfoTypeLookup
import modules.ModuleHolder
import analytics.Analytics
import dispatchers.CoroutineDispatchers
import contexts.ContextHelper
import C5.f_2
import com.brasario.auctionplatform.analytics.NoOpAnalytics
import com.brasario.auctionplatform.analytics.TealiumAnalytics
import com.brasario.auctionplatform.analytics.model.AnalyticsEnvironment
import com.brasario.datalayer.appsettings.repository.AppSettingsRepository
import com.brasario.models.user.testscreen.model.HammerCustomEP
import com.brasario.models.user.testscreen.model.TestScreenSettings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import lb.c_2
import kotlin.coroutines.EmptyCoroutineContext
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.settings.SettingsStorage

abstract class AppModule : c_2 {

  companion object {

    @JvmStatic
    fun provideAnalytics(
      scope: ModuleHolder,
      application: Application,
      storage: SettingsStorage,
      hammerCustomEP: HammerCustomEP?,
      appSettingsRepository: AppSettingsRepository,
      coroutineDispatchers: CoroutineDispatchers,
      splashScreen: SplashScreen,
    ): Analytics {
      // Resource flag picks the environment label "tablet" or "phone".
      val isTablet = application.resources.getBoolean(R.bool.isTablet)
      val environment = if (isTablet) "tablet" else "phone"

      // Blocks the calling thread until the account is resolved and the settings are read, so the
      // provider can return synchronously.
      return runBlocking(coroutineDispatchers.dispatcher) {
        val account = ContextHelper.resolveAccount(splashScreen.context)
        // Without an account, analytics is a no-op and storage and settings are never touched.
        if (account == null) {
          NoOpAnalytics
        } else {
          storage.prepare()
          // first() reads the stored settings once. Later changes to tealiumEnvironment do not
          // affect this instance.
          val appSettings = appSettingsRepository.dataStore.data.first()

          TealiumAnalytics(
            application,
            account = "your-tealium-account",
            profile = "your-tealium-profile",
            environment = when (appSettings.tealiumEnvironment) {
              // DEFAULT uses QA when a custom endpoint is present, otherwise PROD.
              TestScreenSettings.TealiumEnvironment.DEFAULT ->
                if (hammerCustomEP != null) AnalyticsEnvironment.QA else AnalyticsEnvironment.PROD
              TestScreenSettings.TealiumEnvironment.QA -> AnalyticsEnvironment.QA
              TestScreenSettings.TealiumEnvironment.DEV -> AnalyticsEnvironment.DEV
              TestScreenSettings.TealiumEnvironment.PROD -> AnalyticsEnvironment.PROD
            },
            environment,
          )
        }
      }.also { f_2.j(it) }
    }

    /**
     * Returns a fixed production URL regardless of its arguments.
     */
    @JvmStatic
    fun provideHammerProductionEndpoint(
      infoTypeLookup: InfoTypeLookup,
      hammerStorage: SettingsStorage,
    ): String {
      return runBlocking(EmptyCoroutineContext) {
        "https://www.auctions.example"
      }.also { f_2.j(it) }
    }
  }
}
