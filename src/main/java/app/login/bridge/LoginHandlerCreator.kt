/*
 * Rebuilds login objects from a Parcel for Android's Parcelable machinery. The kind fixed at
 * construction chooses which type createFromParcel reads and which typed array newArray returns.
 * Kinds 0 to 4, and any value outside 0 to 5, pass the parcel straight to a handler constructor.
 * Kind 5 reads a LoginClient field by field.
 */
package app.login.bridge

import android.os.Parcel
import android.os.Parcelable

import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.DeviceAuthMethodHandler
import com.facebook.login.GetTokenLoginMethodHandler
import com.facebook.login.InstagramAppLoginMethodHandler
import com.facebook.login.KatanaProxyLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.LoginMethodHandler
import com.facebook.login.WebViewLoginMethodHandler

import util.ParcelUtils

/** Parcelable creator for the login method handlers and [LoginClient], selected by [kind]. */
class LoginHandlerCreator(@JvmField val kind: Int) : Parcelable.Creator<Any> {

  override fun createFromParcel(parcel: Parcel): Any {
    return when (kind) {
      0 -> CustomTabLoginMethodHandler(parcel)
      1 -> DeviceAuthMethodHandler(parcel)
      2 -> GetTokenLoginMethodHandler(parcel)
      3 -> InstagramAppLoginMethodHandler(parcel)
      4 -> KatanaProxyLoginMethodHandler(parcel)
      // Reads run in a fixed order: the handler array, an int, the request, then two string maps,
      // and this order must match the order the parcel was written in. Null or non-handler array
      // entries are dropped, and each kept handler is linked back to this client.
      5 ->
        LoginClient().apply {
          b = -1
          parcel
            .readParcelableArray(LoginMethodHandler::class.java.classLoader)
            .orEmpty()
            .mapNotNull { parcelable -> parcelable as? LoginMethodHandler }
            .onEach { handler: LoginMethodHandler -> handler.b = this }
            .toTypedArray<LoginMethodHandler>()
            .let { handlers -> a = handlers }
          b = parcel.readInt()
          g = parcel.readParcelable<LoginClient.Request>(LoginClient.Request::class.java.classLoader)
          // A null map stays null; otherwise a mutable copy is stored.
          h = ParcelUtils.readStringMap(parcel)?.toMutableMap()
          i = ParcelUtils.readStringMap(parcel)?.toMutableMap()
        }
      else -> WebViewLoginMethodHandler(parcel)
    }
  }

  @Suppress("UNCHECKED_CAST")
  override fun newArray(size: Int): Array<Any?> {
    return when (kind) {
      0 -> arrayOfNulls<CustomTabLoginMethodHandler>(size)
      1 -> arrayOfNulls<DeviceAuthMethodHandler>(size)
      2 -> arrayOfNulls<GetTokenLoginMethodHandler>(size)
      3 -> arrayOfNulls<InstagramAppLoginMethodHandler>(size)
      4 -> arrayOfNulls<KatanaProxyLoginMethodHandler>(size)
      5 -> arrayOfNulls<LoginClient>(size)
      else -> arrayOfNulls<WebViewLoginMethodHandler>(size)
    } as Array<Any?>
  }
}
