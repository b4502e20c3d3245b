/*
 * Navigation directions that pass a phone number and two email strings to a destination under a
 * fixed action id.
 */
package app.ui

import android.os.Bundle
import directions.Directions

data class ActionProfileToPhoneNumberExistsSheet(
    @JvmField val phoneNumber: String,
    @JvmField val maskedEmail: String,
    @JvmField val tokenizedEmail: String,
) : Directions {

    override fun actionId() = 2131427450

    /**
     * Bundle keys match the property names.
     */
    override fun arguments(): Bundle = Bundle().apply {
        putString("phoneNumber",    phoneNumber)
        putString("maskedEmail",    maskedEmail)
        putString("tokenizedEmail", tokenizedEmail)
    }
}
