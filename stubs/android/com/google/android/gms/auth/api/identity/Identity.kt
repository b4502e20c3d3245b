// Stand-in for Google's phone number hint (play-services-auth), a Play service this host lacks:
// it offers no number, so the user types it.
package com.google.android.gms.auth.api.identity

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object Identity {
    @JvmStatic
    fun getSignInClient(activity: Activity) = SignInClient()
}

class SignInClient {
    fun getPhoneNumberHintIntent(request: GetPhoneNumberHintIntentRequest): Task<PendingIntent> =
        Tasks.forException(UnsupportedOperationException("The phone number hint is not available"))

    fun getPhoneNumberFromIntent(data: Intent?): String =
        throw UnsupportedOperationException("The phone number hint is not available")
}

class GetPhoneNumberHintIntentRequest private constructor() {
    class Builder {
        fun build() = GetPhoneNumberHintIntentRequest()
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
