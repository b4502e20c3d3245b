/*
 * Offers a phone number hint the first time the phone field gains focus. It asks the Google
 * Identity sign-in client for a hint intent and launches that intent through the fragment's result
 * launcher, then records an analytics event. Launch errors go to the crash reporter, and failures
 * to obtain the intent are passed to PhoneHintResultCallback. The listener then removes itself
 * from the phone field, so this listener offers the hint at most once.
 */
package nl.brasario.auctionplatform.features.registration.presentation

import android.app.PendingIntent
import android.view.View
import androidx.activity.result.IntentSenderRequest
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import registration.PhoneHintResultCallback
import tracking.AnalyticsEvent

class PhoneHintFocusListener(private val fragment: RegistrationFragment): View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            val hintRequest: GetPhoneNumberHintIntentRequest =
                GetPhoneNumberHintIntentRequest.builder().build()
            //Send an intent using this request. Upon success, the Identity.getSignInClient().getPhoneNumberHintIntent()
            //function returns an intent you can use to launch a dialog for the user to select a phone number.

            val signInClient =
                Identity.getSignInClient(fragment.requireActivity())

            signInClient
                .getPhoneNumberHintIntent(hintRequest)
                .addOnSuccessListener { result: PendingIntent ->
                    try {
                        fragment.phoneNumberHintIntentResultLauncher.launch(IntentSenderRequest.Builder(result.intentSender).build())
                        // Tracked only if the launch call returned without throwing.
                        fragment.viewModel.analytics.track(AnalyticsEvent.PHONE_NUMER_HINT_USED)
                    } catch (e: Throwable) {
                        fragment.viewModel.crashReporter.recordException(e)
                    }
                }
                .addOnFailureListener(
                    PhoneHintResultCallback(fragment)
                )
            // Cleared right away, before the hint task completes, so focusing the field again in
            // the meantime does not request another intent.
            fragment.binding.etPhoneNumber.setOnFocusChangeListener(null)
        }
    }
}
