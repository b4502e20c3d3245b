/*
 * Shows a bottom sheet where the user fills in a missing name, phone number or both, backed by a
 * view model scoped to the complete_profile_root navigation graph. On view creation it binds that
 * view model, attaches click listeners for the extension picker and save button, then observes the
 * view model's LiveData. The observers update the extension label, navigate with a received token,
 * show snackbars, dismiss the sheet and show the field groups for the incomplete profile type.
 * setCurrentUserData is called only after all observers are in place.
 */
package nl.brasario.auctionplatform.features.completeyourprofile.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.brasario.models.common.user.IncompleteProfileType
import com.google.android.material.snackbar.Snackbar
import completeprofile.NavigateWithTokenAction
import base.BaseSheetFragment
import databinding.CompleteProfileSheetBinding
import livedata.LiveDataObserver
import nl.brasario.auctionplatform.R
import picker.PhoneExtensionPicker

class CompleteProfileSheet : BaseSheetFragment() {

    lateinit var binding: CompleteProfileSheetBinding
    val viewModel: CompleteProfileViewModel by navGraphViewModels(R.id.complete_profile_root) {
        defaultViewModelProviderFactory
    }
    /**
     * Lazy because requireContext and binding are only usable once the view exists; its first use
     * is the extension click.
     */
    val extensionPicker by lazy {
        PhoneExtensionPicker(requireContext(), binding.tvPhoneExtensionSelector)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CompleteProfileSheetBinding.inflate(inflater, container, false)
        // Lets the data binding expressions observe the view model's LiveData for the lifetime of
        // the view.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = viewModel

        binding.tvPhoneExtensionSelector.setOnClickListener(CompleteProfileClickListener(this, CompleteProfileClickListener.OPEN_COUNTRY_CODE_SELECTOR))
        // Clips the image to its background's outline shape.
        binding.imageProfile.clipToOutline = true
        // Tapping the profile image closes the sheet without saving.
        binding.imageProfile.setOnClickListener { dismiss() }

        binding.btnSaveChanges.setOnClickListener(CompleteProfileClickListener(this, CompleteProfileClickListener.SAVE_CHANGES))

        with(viewModel) {
            phoneExtension.observe(viewLifecycleOwner) { extension ->
                binding.tvPhoneExtensionSelector.text = extension?.shortName
            }

            tokenResult.observe(viewLifecycleOwner, LiveDataObserver { token: String ->
                findNavController().navigate(NavigateWithTokenAction(token))
                // Closes the sheet right after starting the token navigation.
                dismiss()
            })

            snackbarMessage.observe(viewLifecycleOwner, LiveDataObserver { message: Int ->
                Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
            })

            dismissEvent.observe(viewLifecycleOwner, LiveDataObserver { _: Unit ->
                dismiss()
            })

            // NONE changes neither group, so each keeps the visibility it already had.
            incompleteProfileType.observe(viewLifecycleOwner) { type ->
                when (type) {
                    // Profile is complete, nothing to show
                    IncompleteProfileType.NONE -> { }
                    IncompleteProfileType.NAME -> {
                        binding.groupName.isVisible = true
                        binding.groupPhone.isVisible = false
                    }
                    IncompleteProfileType.PHONE_NUMBER -> {
                        binding.groupName.isVisible = false
                        binding.groupPhone.isVisible = true
                    }
                    IncompleteProfileType.ALL ->  {
                        binding.groupName.isVisible = true
                        binding.groupPhone.isVisible = true
                    }
                    else -> throw UnsupportedOperationException(type.name)
                }
            }
        }

        // Runs last, so every observer above is registered before the user data is loaded.
        viewModel.setCurrentUserData()
    }
}
