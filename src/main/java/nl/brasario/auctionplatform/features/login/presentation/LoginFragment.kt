/*
 * Hosts the login screen: it binds LoginViewModel to the layout, attaches listeners to the email
 * field and buttons, and turns the view model's outputs into snackbars and back navigation. Google
 * results come back through signInLauncher and Facebook results through callbackManager and
 * socialLoginCallback, and both end in signInWithSocial or onCannotCompleteLogin.
 */
package nl.brasario.auctionplatform.features.login.presentation

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import login.password.ui.EditorActionListener
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.snackbar.Snackbar
import databinding.FragmentLoginBinding
import listeners.LoginClickListener
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.account.usecase.SocialLoginType

/**
 * Login screen with an email check and sign-in with social accounts.
 */
class LoginFragment : BaseFragment(R.layout.fragment_login) {

    val viewModel: LoginViewModel by viewModels()

    /**
     * Created as a property initializer because activity result launchers must be registered
     * before the fragment is started; the lambda runs when a launched activity returns.
     */
    val signInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val account = GoogleSignIn.getSignedInAccountFromIntent(result.data)
        // A successful account with no id token still signs in, with an empty string; on failure
        // the exception message, which may be null, is reported instead.
        if (account.isSuccessful) viewModel.signInWithSocial(SocialLoginType.GOOGLE, account.result.idToken.orEmpty())
        else viewModel.onCannotCompleteLogin(account.exception?.message)
    }

    /**
     * Lazy because requireContext() throws until the fragment is attached; the first access builds
     * options that request an id token for the server client id plus the email.
     */
    val googleSignInClient: GoogleSignInClient by lazy {
        val gsoBuilder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.server_client_id))
            .requestEmail()
            .build()
        GoogleSignIn.getClient(requireContext(), gsoBuilder)
    }

    /**
     * Must be the same instance that the Facebook callback is registered with below, so results
     * handed to it reach socialLoginCallback.
     */
    val callbackManager: CallbackManager = CallbackManager.Factory.create()

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentLoginBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bind view model to layout
        binding = DataBindingUtil.bind<FragmentLoginBinding>(requireView())!!
        binding.viewModel = viewModel

        // Editor action handling
        binding.emailInput.setOnEditorActionListener(EditorActionListener(this, 1))

        // Button listeners
        binding.continueButton.setOnClickListener(LoginClickListener(this, 0))

        // Social login callbacks
        if (FacebookSdk.isInitialized()) {
            // The Facebook callback is registered only once the SDK is set up; the button listener
            // below is set either way.
            LoginManager.getInstance()
                .registerCallback(
                    callbackManager,
                    viewModel.socialLoginCallback
                )
        }
        binding.facebookButton.setOnClickListener(LoginClickListener(this, 1))
        binding.googleButton.setOnClickListener(LoginClickListener(this, 2))
        binding.appleButton.setOnClickListener(LoginClickListener(this, 3))

        // Show messages, falling back to a default text when blank
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { text ->
            val message = if (text.isNotBlank()) text else getString(R.string.loading)
            // A null reason from onCannotCompleteLogin arrives here as an empty string, so the
            // snackbar shows the loading text.
            Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
        }

        // Navigation events
        viewModel.navigationLiveData.observe(viewLifecycleOwner) {
            // Any value set on navigationLiveData pops one destination off the back stack.
            findNavController().navigateUp()
        }
    }
}
