package nl.brasario.auctionplatform

import android.app.Application
import app.di2.AppComponent
import appcontext.ContextHolder
import basemodules.BaseModule
import captcha.CaptchaModule
import configmodules.ConfigModule
import coremodules.CoreModule
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import extramodules.ExtraModule
import featuremodules.FeatureModule
import helpermodules.HelperModule
import socketconfig.SocketModule

/**
 * The application: builds the app graph on first use and hands it to Hilt's runtime.
 */
class AuctionPlatformApp : Application(), GeneratedComponentManager<Any> {

    private val componentManager = ApplicationComponentManager {
        // AppComponent takes its modules by position; the context holder goes eighth.
        AppComponent(
            BaseModule(), BaseModule(), CoreModule(), ExtraModule(), CoreModule(), FeatureModule(), HelperModule(),
            ContextHolder(this), CoreModule(), Any(), Any(), ConfigModule(), Any(), BaseModule(), CoreModule(),
            CoreModule(), HelperModule(), FeatureModule(), CoreModule(), BaseModule(), SocketModule(),
            HelperModule(), Any(), Any(), FeatureModule(), BaseModule(), CoreModule(), HelperModule(), CaptchaModule(),
        )
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()
}
