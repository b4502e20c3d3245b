/*
 * Binds the change-number form to a view model scoped to the change_phone_number_root graph, so
 * the exists sheet works on the same instance. Save asks for an update with false, where the
 * exists sheet passes true. Each navigation event carries the phone number that the verification
 * screen is opened with.
 */
package nl.brasario.auctionplatform.features.phoneverify.changephonenumber

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.navigation.navOptions
import base.BaseFragment
import completeprofile.NavigateWithTokenAction
import databinding.FragmentChangePhoneNumberBinding
import livedata.LiveDataObserver
import nl.brasario.auctionplatform.R
import picker.PhoneExtensionPicker

/**
 * Changes the signed-in customer's phone number; a new number is then verified by its SMS code.
 */
class ChangePhoneNumberFragment : BaseFragment(R.layout.fragment_change_phone_number) {
    val viewModel: ChangePhoneNumberViewModel by navGraphViewModels(R.id.change_phone_number_root) {
        defaultViewModelProviderFactory
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout has to be a data-binding layout; otherwise bind gives null and the !! throws.
        val binding = DataBindingUtil.bind<FragmentChangePhoneNumberBinding>(view)!!
        binding.viewModel = viewModel
        val extensionPicker = PhoneExtensionPicker(requireContext(), binding.tvPhoneExtensionSelector)
        binding.tvPhoneExtensionSelector.setOnClickListener {
            // The picker opens on the extension chosen now and writes a new pick straight back
            // into the view model.
            extensionPicker.show(viewModel.selectedExtension.value) { viewModel.selectedExtension.value = it }
        }
        binding.btnSave.setOnClickListener { viewModel.updatePhoneNumber(false) }
        // The verification of the new number takes the place of the old one's.
        viewModel.navigationEvents.observe(viewLifecycleOwner, LiveDataObserver { phoneNumber: String ->
            findNavController().navigate(NavigateWithTokenAction(phoneNumber), navOptions { popUpTo(R.id.phoneVerify) { inclusive = true } })
        })
    }
}
