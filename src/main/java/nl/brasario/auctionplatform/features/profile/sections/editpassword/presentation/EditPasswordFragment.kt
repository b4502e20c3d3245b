/*
 * Binds the edit-password layout to an EditPasswordViewModel, passes user input into it and passes
 * its outputs back to the screen. Cancel resets the view model. The password input's validation
 * listener keeps newPassword and isValid current, and save goes through SaveButtonClickListener,
 * which reads those fields. The content panel follows showSaveButtonLiveData, and each real change
 * of its visibility also calls emitEvent on the ProfileViewModel shared across the profile graph.
 * Success, generic messages, input errors and clear requests arrive as Event values and become
 * snackbars or changes to the password input.
 */
package nl.brasario.auctionplatform.features.profile.sections.editpassword.presentation

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.navGraphViewModels
import base.BaseFragment
import com.google.android.material.snackbar.Snackbar
import databinding.EditPasswordBinding
import livedata.LiveDataObserver
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.profile.presentation.ProfileViewModel
import text.DialogText

class EditPasswordFragment : BaseFragment(R.layout.fragment_edit_password) {
    private lateinit var binding: EditPasswordBinding
    /**
     * Scoped to the profileGraph navigation graph entry, so other screens in that graph share
     * this instance.
     */
    private val profileViewModel by navGraphViewModels<ProfileViewModel>(R.id.profileGraph) {
        defaultViewModelProviderFactory
    }
    /**
     * Owned by the parent fragment, so the form state outlives this fragment's view and is the
     * same instance for anything else that asks that parent for it.
     */
    val viewModel by viewModels<EditPasswordViewModel>({ requireParentFragment() })

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding = DataBindingUtil.bind(requireView())!!
        binding.model = viewModel

        binding.content.cancelButton.setOnClickListener {
            viewModel.reset()
        }

        binding.content.saveButton.setOnClickListener(SaveButtonClickListener(this))

        binding.passwordInput.setValidationListener { isValid ->
            viewModel.newPassword.value = binding.passwordInput.password
            viewModel.isValid = isValid
        }

        viewModel.showSaveButtonLiveData.observe(
            viewLifecycleOwner,
            Observer { showContent ->
                if ((binding.content.root.visibility == View.VISIBLE) != showContent) {
                    profileViewModel.emitEvent()
                    binding.content.root.visibility = if (showContent) View.VISIBLE else View.GONE
                }
            },
        )

        viewModel.successEvent.observe(
            viewLifecycleOwner,
            LiveDataObserver {
                Snackbar
                    .make(
                        binding.root,
                        R.string.profile_edit_password_success,
                        Snackbar.LENGTH_SHORT,
                    ).show()
            },
        )

        viewModel.messageResId.observe(
            viewLifecycleOwner,
            LiveDataObserver { message ->
                Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
            },
        )

        viewModel.errorMessage.observe(
            viewLifecycleOwner,
            LiveDataObserver { message: DialogText? ->
                binding.passwordInput.setError(message)
            },
        )

        viewModel.clearPasswordEvent.observe(
            viewLifecycleOwner,
            LiveDataObserver {
                binding.passwordInput.password = ""
            },
        )
    }
}
