/*
 * Describes navigation along the change-phone-number action and carries the number as its one
 * argument.
 */
package phoneverify

import android.os.Bundle
import navigation.NavDirections
import nl.brasario.auctionplatform.R

class ActionChangePhoneNumber(
  val phoneNumber: String,
) : NavDirections {
  /**
   * Builds a new Bundle on each call. The "phoneNumber" key matches the key
   * PhoneVerifyFragmentArgs.fromBundle reads.
   */
  override fun getArguments(): Bundle {
    val result = Bundle()
    result.putString("phoneNumber", this.phoneNumber)
    return result
  }

  override fun getActionId(): Int {
    return R.id.action_changePhoneNumber
  }

  /**
   * Equality and hashCode both use phoneNumber alone.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ActionChangePhoneNumber) return false
    if (phoneNumber != other.phoneNumber) return false
    return true
  }

  override fun hashCode(): Int {
    return phoneNumber.hashCode()
  }

  override fun toString(): String =
      "ActionChangePhoneNumber(" +
          "phoneNumber=$phoneNumber)"
}
