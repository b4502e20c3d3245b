/*
 * Holds the phone verification screen's navigation arguments, with value equality over all five
 * fields. fromBundle rebuilds the arguments from a Bundle and uses a default for each key that is
 * absent.
 */
package phoneverify

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Only phoneNumber may be null. Each flag always holds a value, either read from the bundle or
 * filled in by fromBundle's default.
 */
class PhoneVerifyFragmentArgs(
  val phoneNumber: String?,
  val requestVerificationCode: Boolean,
  val performProfileCompletedCheckBeforeVerification: Boolean,
  val fromChangeNumber: Boolean,
  val fromResendCode: Boolean,
) : NavArgs {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PhoneVerifyFragmentArgs) return false
    if (phoneNumber != other.phoneNumber) return false
    if (requestVerificationCode != other.requestVerificationCode) return false
    if (performProfileCompletedCheckBeforeVerification !=
        other.performProfileCompletedCheckBeforeVerification) return false
    if (fromChangeNumber != other.fromChangeNumber) return false
    if (fromResendCode != other.fromResendCode) return false
    return true
  }

  override fun hashCode(): Int {
    // A null phone number seeds the hash with 0, so two args that differ only in a null number
    // versus one hashing to 0 collide before the flags are mixed in.
    var result = phoneNumber?.hashCode() ?: 0
    result = 31 * result + requestVerificationCode.hashCode()
    result = 31 * result + performProfileCompletedCheckBeforeVerification.hashCode()
    result = 31 * result + fromChangeNumber.hashCode()
    result = 31 * result + fromResendCode.hashCode()
    return result
  }

  override fun toString(): String =
      "PhoneVerifyFragmentArgs(" +
          "phoneNumber=$phoneNumber, " +
          "requestVerificationCode=$requestVerificationCode, " +
          "performProfileCompletedCheckBeforeVerification=$performProfileCompletedCheckBeforeVerification, " +
          "fromChangeNumber=$fromChangeNumber, " +
          "fromResendCode=$fromResendCode)"

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PhoneVerifyFragmentArgs {
      // Sets the class loader before any key is read.
      bundle.setClassLoader(PhoneVerifyFragmentArgs::class.java.classLoader)
      // A present key can still yield null from getString, so null means either missing or stored
      // as null.
      val __phoneNumber : String?
      if (bundle.containsKey("phoneNumber")) {
        __phoneNumber = bundle.getString("phoneNumber")
      } else {
        __phoneNumber = null
      }
      val __requestVerificationCode : Boolean
      if (bundle.containsKey("requestVerificationCode")) {
        __requestVerificationCode = bundle.getBoolean("requestVerificationCode")
      } else {
        __requestVerificationCode = false
      }
      val __performProfileCompletedCheckBeforeVerification : Boolean
      if (bundle.containsKey("performProfileCompletedCheckBeforeVerification")) {
        __performProfileCompletedCheckBeforeVerification = bundle.getBoolean("performProfileCompletedCheckBeforeVerification")
      } else {
        // This flag defaults to true when absent, unlike the other three flags, which default to
        // false.
        __performProfileCompletedCheckBeforeVerification = true
      }
      val __fromChangeNumber : Boolean
      if (bundle.containsKey("fromChangeNumber")) {
        __fromChangeNumber = bundle.getBoolean("fromChangeNumber")
      } else {
        __fromChangeNumber = false
      }
      val __fromResendCode : Boolean
      if (bundle.containsKey("fromResendCode")) {
        __fromResendCode = bundle.getBoolean("fromResendCode")
      } else {
        __fromResendCode = false
      }
      // The argument order must follow the constructor's parameter order, because the four Boolean
      // flags are positional and a swap would still compile.
      return PhoneVerifyFragmentArgs(__phoneNumber, __requestVerificationCode,
          __performProfileCompletedCheckBeforeVerification, __fromChangeNumber, __fromResendCode)
    }
  }
}
