package phonenumber

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

class PhoneNumberParseException(cause: Throwable?) : Exception(cause)

/**
 * Reads a phone number typed for the country [region] as an international (E.164) number.
 */
class PhoneNumberParser(private val util: PhoneNumberUtil) {
    fun parse(phoneNumber: String?, region: String?): String {
        val parsed = try {
            util.parse(phoneNumber.orEmpty(), region)
        } catch (e: NumberParseException) {
            throw PhoneNumberParseException(e)
        }
        if (!util.isValidNumber(parsed)) throw PhoneNumberParseException(null)
        return util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164)
    }
}
