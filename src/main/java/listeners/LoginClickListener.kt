package listeners

import android.view.View
import com.facebook.login.LoginManager
import java.util.UUID
import nl.brasario.auctionplatform.features.account.usecase.SocialLoginType
import nl.brasario.auctionplatform.features.login.presentation.LoginFragment
import tracking.TrackingEvent

/**
 * The buttons of the login screen: kind 0 goes on with the e-mail address, 1 signs in with
 * Facebook, 2 with Google and any other kind with Apple.
 */
class LoginClickListener(val fragment: LoginFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val viewModel = fragment.viewModel
        when (kind) {
            0 -> {
                viewModel.onContinueClicked()
                viewModel.analytics.track(TrackingEvent("NewRegistrationFlow", "LoginOrRegister"))
            }
            1 -> LoginManager.getInstance().logInWithReadPermissions(fragment, fragment.callbackManager, listOf("email"))
            2 -> fragment.signInLauncher.launch(fragment.googleSignInClient.signInIntent)
            // Apple's sign-in runs on the back end; the trace id ties its answer to this attempt.
            else -> viewModel.signInWithSocial(SocialLoginType.APPLE, UUID.randomUUID().toString())
        }
    }
}
