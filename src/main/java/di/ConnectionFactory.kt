package di

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import app.di2.AppComponent
import com.squareup.moshi.Moshi
import crash.CrashReporter
import nl.brasario.auctionplatform.socket.SocketConnection

/**
 * Opens live connections of their own, connected while their owner is started: for a service
 * that follows lots while the app is in the background.
 */
class ConnectionFactory(private val appComponent: AppComponent) {
    fun create(owner: LifecycleOwner) = SocketConnection(
        AppComponent.provideSocket(appComponent),
        Handler(Looper.getMainLooper()),
        appComponent.moshiProvider.get() as Moshi,
        owner,
        appComponent.crashReporterProvider.get() as CrashReporter,
    )
}
