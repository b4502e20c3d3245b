package contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.google.android.gms.auth.api.phone.SmsRetriever

/**
 * Asks the user to let the app read an SMS; gives the four-digit code in it, or null.
 */
class SmsConsentListener : ActivityResultContract<Intent, String?>() {
    override fun createIntent(context: Context, input: Intent) = input

    override fun parseResult(resultCode: Int, intent: Intent?): String? =
        if (resultCode != Activity.RESULT_OK) null
        else intent?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)?.let { Regex("\\d{4}").find(it)?.value }
}
