package nl.brasario.auctionplatform.features.profile.sections.theme.presentation

import databinding.ThemeOptionBinding

import binding.BindingLookup

import android.os.Bundle
import android.view.View

import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController

import androidx.appcompat.app.AppCompatDelegate

import listeners.ThemeCheckedChangeListener

import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.profile.presentation.ProfileViewModel

import base.HiltFragment

/**
 * A fragment to update the user theme
 */
class ThemeOptionFragment : HiltFragment(R.layout.theme_option) {
    /**
     * Lazy because the nav controller and its back stack entry are only reachable once the
     * fragment is attached to a navigation host.
     */
    private val navGraphEntry by lazy {
        findNavController().getBackStackEntry(R.id.profileGraph)
    }

    // Shared with the other screens of the navigation graph
    val profileViewModel: ProfileViewModel by createViewModelLazy(
        ProfileViewModel::class,
        { navGraphEntry.viewModelStore },
        { navGraphEntry.defaultViewModelCreationExtras },
        { defaultViewModelProviderFactory }
    )

    /**
     * Checks the option of the current night mode and listens for changes
     * @param view: the view of the fragment
     * @param savedInstanceState: The state of the fragment
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if no binding is registered for this view.
        val binding = BindingLookup.getBinding<ThemeOptionBinding>(requireView())!!

        // Values other than 1 and 2 check the system option.
        when (AppCompatDelegate.getDefaultNightMode()) {
            1 -> {
                binding.lightThemeButton.isChecked = true
            }
            2 -> {
                binding.darkThemeButton.isChecked = true
            }
            else -> binding.systemThemeButton.isChecked = true
        }

        // Attached after the initial check so that setting the current mode does not trigger the
        // listener.
        val onCheckedChangeListener = ThemeCheckedChangeListener(binding, this)
        binding.themeRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener)
    }
}
