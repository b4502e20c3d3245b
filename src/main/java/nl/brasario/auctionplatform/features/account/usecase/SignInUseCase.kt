package nl.brasario.auctionplatform.features.account.usecase

import androidx.core.os.bundleOf
import java.io.IOException
import login.LoginRepository
import login.SocialLogin
import navdata.NavigateBack
import navdata.NavigateToDestination
import navigation.Navigator
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.auctiondetail.usecase.refusal
import retrofit2.HttpException
import token.TokenStore

enum class SocialLoginType { FACEBOOK, GOOGLE, APPLE }

/**
 * The sign-in's first step: an e-mail address the back end knows goes on to its password, a new
 * one to registration; or a social account's token, which the back end signs in with.
 */
class SignInUseCase(
    private val loginRepository: LoginRepository,
    private val tokenStore: TokenStore,
    private val navigator: Navigator,
) {
    suspend fun verifyEmail(email: String) {
        val known = try {
            loginRepository.isKnownEmail(email)
        } catch (e: IOException) {
            return
        } catch (e: HttpException) {
            return
        }
        val destination = if (known) R.id.action_login_to_password else R.id.action_login_to_registration
        navigator.navigate(NavigateToDestination(destination, bundleOf("mailAddress" to email)))
    }

    suspend fun signInWithSocial(socialType: SocialLoginType, token: String, onCannotComplete: (String?) -> Unit) {
        try {
            val session = loginRepository.service.socialLogin(SocialLogin(socialType.name, token))
            tokenStore.store(session.token, session.user)
            navigator.navigate(NavigateBack(R.id.login))
        } catch (e: HttpException) {
            onCannotComplete(e.refusal() ?: e.message())
        } catch (e: IOException) {
            onCannotComplete(e.message)
        }
    }
}
