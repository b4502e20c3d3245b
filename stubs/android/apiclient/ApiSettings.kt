// Stand-in for the settings of a Google Play services client (see recaptcha.RecaptchaClient).
package apiclient

import android.os.Looper

class ApiSettings(val exceptionMapper: Any?, val looper: Looper)
