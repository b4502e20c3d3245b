package registration

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.tasks.OnFailureListener
import nl.brasario.auctionplatform.features.registration.presentation.RegistrationFragment
import timber.log.Timber

/**
 * The phone number the user picked from the device's hint fills the field; without a hint the
 * user types it.
 */
class PhoneHintResultCallback(private val fragment: RegistrationFragment) : ActivityResultCallback<ActivityResult>, OnFailureListener {
    override fun onActivityResult(result: ActivityResult) {
        try {
            fragment.binding.etPhoneNumber.setText(Identity.getSignInClient(fragment.requireActivity()).getPhoneNumberFromIntent(result.data))
        } catch (e: Exception) {
            onFailure(e)
        }
    }

    override fun onFailure(e: Exception) {
        Timber.i(e, "No phone number hint")
    }
}
