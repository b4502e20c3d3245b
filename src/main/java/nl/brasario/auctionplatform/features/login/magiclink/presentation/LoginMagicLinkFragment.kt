/*
 * Completes a magic-link sign-in. When the view is created, it wires the toolbar and continue
 * button and registers observers on the view model. It then starts login with the email and token
 * from the navigation arguments. A resulting deeplink closes this screen and is handed to the
 * activity-scoped main view model, and the dialog state toggles a close icon on the toolbar.
 */
package nl.brasario.auctionplatform.features.login.magiclink.presentation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.navigation.ActionOnlyNavDirections
import base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentLoginMagicLinkBinding
import magiclink.LoginMagicLinkFragmentArgs
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.main.MainViewModel

@AndroidEntryPoint
class LoginMagicLinkFragment : BaseFragment(R.layout.fragment_login_magic_link) {

    /**
     * Scoped to the activity, so it outlives this fragment and can still handle the deeplink after
     * this screen is popped.
     */
    private val mainViewModel by activityViewModels<MainViewModel>()
    private val magicLinkViewModel by viewModels<LoginMagicLinkViewModel>()
    private val navArgs: LoginMagicLinkFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentLoginMagicLinkBinding.bind(requireView()).apply {
            val navController = findNavController()
            this.toolbar.setupWithNavController(navController, AppBarConfiguration(navController.graph))
            this.viewModel = magicLinkViewModel
            this.continueCTA.setOnClickListener {
                findNavController().navigate(LoginMagicLinkFragmentDirections.global())
            }
        }

        // Navigating up first means the deeplink is processed only once this screen has left the
        // back stack.
        magicLinkViewModel.deeplink.observe(viewLifecycleOwner) { deeplink ->
            findNavController().navigateUp()
            mainViewModel.processDeeplink(deeplink)
        }

        magicLinkViewModel.dialog.observe(viewLifecycleOwner) { dialog ->
            if (dialog != null) {
                binding.toolbar.setNavigationIcon(R.drawable.ic_close_48dp)
            } else {
                binding.toolbar.navigationIcon = null
            }
        }

        magicLinkViewModel.login(navArgs.email, navArgs.token)
    }
}

/**
 * Builds directions that carry only an action id and no arguments.
 */
object LoginMagicLinkFragmentDirections {
    /**
     * On to home, with the screens before left behind.
     */
    fun global() = ActionOnlyNavDirections(R.id.action_global_home)
}
