/*
 * Turns LiveData changes into a reaction chosen by kind, casting target to the type that kind
 * expects. A target of the wrong type throws ClassCastException on the first change.
 */
package app.ui

import events.EventChannel
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Observer
import com.urbanairship.actions.WalletLoadingActivity
import nl.brasario.auctionplatform.features.gamification.scorecard.presentation.ScorecardViewModel
import nl.brasario.auctionplatform.features.profile.presentation.ProfileViewModel
import nl.brasario.auctionplatform.features.profile.sections.address.presentation.AddressViewModel
import nl.brasario.auctionplatform.features.profile.sections.editpassword.presentation.EditPasswordViewModel
import nl.brasario.auctionplatform.features.profile.sections.personalinfo.presentation.PersonalInfoViewModel
import wallet.WalletResult
import results.Resource

class LiveDataObserver(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            // Values that are not a Resource are ignored, and the profile entry keeps its last
            // value.
            0 -> if (value is Resource) (target as ProfileViewModel).savedStateHandle.put("profile", value.data)
            1 -> (target as AddressViewModel).events.emit(Unit)
            // The emitted value is ignored here and in kinds 1, 3 and 5.
            2 -> (target as EditPasswordViewModel).updateRequest.k(null)
            // Calls k with null on each of the five error fields in turn.
            3 -> (target as PersonalInfoViewModel).let { vm ->
                    vm.firstNameError.k(null); vm.lastNameError.k(null)
                    vm.dateOfBirthError.k(null); vm.genderError.k(null); vm.otherError.k(null)
                 }
            // Forwards the value unchanged, including null.
            4 -> (target as EventChannel).send(value)
            5 -> (target as ScorecardViewModel).refresh()
            else -> {
                // Any kind other than 0–5 lands here, and the value must be a WalletResult, so
                // null or another type throws.
                val pair = value as WalletResult
                val walletActivity: WalletLoadingActivity = target as WalletLoadingActivity
                // Only a null error together with a non-null uri opens a VIEW intent, and the
                // activity is then left running. Every other case finishes the activity.
                when (pair.error) {
                    null -> {
                        val uri: Uri? = pair.uri
                        if (uri != null) {
                            val intent = Intent("android.intent.action.VIEW", uri)
                            walletActivity.startActivity(intent)
                        } else {
                            walletActivity.finish()
                        }
                    }
                    else -> walletActivity.finish()
                }
            }
        }
    }
}
