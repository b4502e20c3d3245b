package app.login.bridge

import android.content.ComponentName
import android.os.RemoteException

import client.BrowserClient
import connection.BrowserServiceConnection
import service.BrowserServiceProxy
import session.BrowserSession

import java.util.concurrent.locks.ReentrantLock

/** Service connection that keeps the connected browser client in a static field. */
class ClientServiceConnection : BrowserServiceConnection() {

  override fun onBrowserServiceConnected(componentName: ComponentName, client: BrowserClient) {
    // A RemoteException from warmup is swallowed, so the client is stored and the session prepared
    // either way.
    try {
      (client.service as BrowserServiceProxy).warmup()
    } catch (e: RemoteException) {
      // Ignored: the client is stored even if this call fails.
    }
    // Stored before prepareSession runs, so that call can see the new client.
    Companion.client = client
    BrowserSessionHelper.prepareSession()
  }

  override fun onServiceDisconnected(componentName: ComponentName) {
  }

  companion object {
    @JvmField val connectionLock = ReentrantLock()

    @JvmField var client: BrowserClient? = null
    @JvmField var warmupSession: BrowserSession? = null
  }
}
