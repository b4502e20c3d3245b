// Stand-in for Facebook's login SDK, a sign-in service this project does not rebuild: it signs no
// one in, and answers every sign-in with "not available" (see com.facebook.login.LoginManager).
package com.facebook

object FacebookSdk {
    @JvmStatic
    fun isInitialized() = true
}

/**
 * Hands a sign-in's outcome to the callbacks registered with it.
 */
interface CallbackManager {
    object Factory {
        @JvmStatic
        fun create(): CallbackManager = object : CallbackManager {}
    }
}

interface FacebookCallback<T> {
    fun onSuccess(result: T)

    fun onCancel()

    fun onError(error: FacebookException)
}

class FacebookException(message: String) : RuntimeException(message)

class AccessToken(val token: String)
