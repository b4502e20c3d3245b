package nl.brasario.auctionplatform.features.registration.magiclink

import android.os.Bundle
import android.view.View
import binding.BindingLookup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import crash.CrashReporter
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentRegistrationMagicLinkBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.brasario.auctionplatform.R
import registration.RegistrationClickListener
import registration.RegistrationMagicLinkFragmentArgs

@AndroidEntryPoint
class RegistrationMagicLinkFragment : BaseFragment(R.layout.fragment_registration_magic_link) {
    private val viewModel: RegistrationMagicLinkViewModel by viewModels()
    private lateinit var binding: FragmentRegistrationMagicLinkBinding
    private val navArgs by navArgs<RegistrationMagicLinkFragmentArgs>()

    @Inject
    lateinit var crashReporter: CrashReporter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws if the view is not of a data binding layout.
        binding = BindingLookup.getBinding<FragmentRegistrationMagicLinkBinding>(view)!!.apply {
            viewModel = this@RegistrationMagicLinkFragment.viewModel
        }.also {
            // The integer picks the listener's action; each button gets its own value from 0 to 3.
            it.newRegistration.setOnClickListener(RegistrationClickListener(this, 0))
            it.countryList.setOnClickListener(RegistrationClickListener(this, 1))
            it.goHome.setOnClickListener(RegistrationClickListener(this, 2))
            it.login.setOnClickListener(RegistrationClickListener(this, 3))
        }

        val email = navArgs.email
        val magicLinkToken = navArgs.magicLinkToken
        // Runs in the view model's scope, so the request is not cancelled when only the view is
        // destroyed; a recreated view shows the answer it has and sends no second request.
        if (viewModel.magicLinkState.value == null) viewModel.viewModelScope.launch {
            viewModel.requestMagicLink(
                email,
                magicLinkToken
            )
        }

        // The login group is shown only when the caller passes showLogin.
        binding.groupLogin.visibility = if (navArgs.showLogin) View.VISIBLE else View.GONE
    }
}
