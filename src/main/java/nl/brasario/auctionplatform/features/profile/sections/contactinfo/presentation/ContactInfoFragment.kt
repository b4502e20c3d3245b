package nl.brasario.auctionplatform.features.profile.sections.contactinfo.presentation

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import base.BaseFragment
import com.brasario.models.user.profile.UserProfile
import completeprofile.NavigateWithTokenAction
import contacts.ContactInfo
import livedata.LiveDataObserver
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.profile.presentation.ProfileViewModel
import picker.PhoneExtensionPicker
import state.Resource

/**
 * The contact information section of the profile: the e-mail address and the phone number, each
 * checked as what it holds; a new number is saved and then verified by its SMS code.
 */
class ContactInfoFragment : BaseFragment(R.layout.fragment_contact_info) {
    private val profileViewModel by navGraphViewModels<ProfileViewModel>(R.id.profileGraph) {
        defaultViewModelProviderFactory
    }

    /**
     * Shared with the sheet that offers the number of another account.
     */
    val viewModel by navGraphViewModels<ContactInfoViewModel>(R.id.profileGraph) {
        defaultViewModelProviderFactory
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val email = view.requireViewById<EditText>(R.id.email)
        val extension = view.requireViewById<TextView>(R.id.phone_extension)
        val phoneNumber = view.requireViewById<EditText>(R.id.phone_number)
        val save = view.requireViewById<Button>(R.id.save_phone_number)

        // The profile's contact information is the saved state, set before any field reaches the
        // view model; a number verified since replaces it.
        profileViewModel.profileState.observe(viewLifecycleOwner) { state ->
            val profile = (state as? Resource)?.data as? UserProfile ?: return@observe
            val saved = ContactInfo(profile.email, profile.phone)
            if (viewModel.contactInfo.value == null || viewModel.originalContactInfo != saved) {
                viewModel.originalContactInfo = saved
                viewModel.contactInfo.value = saved
                email.setText(saved.email)
                phoneNumber.setText(saved.phoneNumber)
            }
        }
        email.doAfterTextChanged { viewModel.email.value = it.toString() }
        phoneNumber.doAfterTextChanged { viewModel.phoneNumber.value = it.toString() }
        val extensionPicker = PhoneExtensionPicker(requireContext(), extension)
        extension.setOnClickListener {
            extensionPicker.show(viewModel.phoneExtension.value) { viewModel.phoneExtension.value = it }
        }
        save.setOnClickListener { viewModel.updatePhoneNumber(false) }

        viewModel.phoneExtension.observe(viewLifecycleOwner) { extension.text = it.prefix }
        viewModel.emailError.observe(viewLifecycleOwner) { email.error = it?.text(requireContext()) }
        viewModel.phoneError.observe(viewLifecycleOwner) { phoneNumber.error = it?.text(requireContext()) }
        viewModel.phoneNumberChanged.observe(viewLifecycleOwner) { save.isVisible = it }
        viewModel.verifiedEvent.observe(viewLifecycleOwner, LiveDataObserver { number: String ->
            findNavController().navigate(NavigateWithTokenAction(number))
        })
    }
}
