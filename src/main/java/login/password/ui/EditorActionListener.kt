/*
 * Turns an IME action on a text field into a view model call chosen by kind, first casting the
 * owner fragment to the screen type that kind expects. Kinds 0 and 1 react only to the done action
 * and also send a tracking event, while any other kind additionally needs a four-character code.
 * Returning true consumes the action, and false leaves it to the system's default handling.
 */
package login.password.ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import base.HiltFragment
import nl.brasario.auctionplatform.features.login.password.presentation.PasswordFragment
import nl.brasario.auctionplatform.features.login.presentation.LoginFragment
import nl.brasario.auctionplatform.features.phoneverify.presentation.PhoneVerifyFragment
import tracking.TrackingEvent

// Handles the keyboard's done action for the password, login and phone verification fields.
class EditorActionListener(
    val owner: HiltFragment,
    val kind: Int,
) : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return when (kind) {
            0 -> {
                // The cast throws ClassCastException if owner is not a PasswordFragment, so kind
                // must match the fragment it was created for.
                val fragment = owner as PasswordFragment
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    fragment.viewModel.login()
                    val analytics = fragment.viewModel
                    analytics.analytics.track(TrackingEvent("Login", "LoginButtonNormal"))
                    true
                } else {
                    false
                }
            }
            1 -> {
                val fragment = owner as LoginFragment
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    fragment.viewModel.onContinueClicked()
                    val analytics = fragment.viewModel
                    analytics.analytics.track(TrackingEvent("NewRegistrationFlow", "LoginOrRegister"))
                    true
                } else {
                    false
                }
            }
            else -> {
                // The cast runs before actionId is checked, so a mismatched owner fails even on a
                // non-done action.
                val fragment = owner as PhoneVerifyFragment
                val code = textView.text.toString()
                // The length counts characters: "123" with done returns false and sends nothing,
                // while "1234" is sent as the code.
                if (actionId == EditorInfo.IME_ACTION_DONE && code.length == 4) {
                    fragment.viewModel.sendVerificationCode(code)
                    true
                } else {
                    false
                }
            }
        }
    }
}
