/*
 * Hosts the registration form. It binds the layout to a view model shared across the registration
 * navigation graph, wires up text watchers and click listeners, and shows the chosen phone
 * extension in the selector. The phone hint result launcher is registered in onCreate because
 * activity result launchers must be registered before the fragment starts. The view wiring waits
 * for onViewCreated, and binding and extensionPicker can only be used after that. Each listener
 * gets the fragment itself and reaches the view model and binding through it.
 */
package nl.brasario.auctionplatform.features.registration.presentation

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import databinding.FragmentRegistrationBinding
import nl.brasario.auctionplatform.R
import picker.PhoneExtensionPicker
import registration.PhoneHintResultCallback
import registration.RegistrationFragmentArgs
import base.BaseFragment

class RegistrationFragment: BaseFragment(R.layout.fragment_registration) {
    /**
     * Scoped to the navigation_registration graph, so other destinations in that graph share this
     * instance and its state lasts while the user moves between them.
     */
    internal val viewModel: RegistrationViewModel by navGraphViewModels(R.id.navigation_registration) {
        defaultViewModelProviderFactory
    }
    lateinit var phoneNumberHintIntentResultLauncher: ActivityResultLauncher<IntentSenderRequest>
    private val navArgs: RegistrationFragmentArgs by navArgs()
    internal lateinit var binding: FragmentRegistrationBinding

    /**
     * Made on the current binding, so a recreated view's selector is the anchor; it must not be
     * touched before onViewCreated assigns binding.
     */
    internal val extensionPicker get() = PhoneExtensionPicker(requireContext(), binding.tvPhoneExtensionSelector)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        phoneNumberHintIntentResultLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), PhoneHintResultCallback(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds to the view that already exists instead of inflating a new one; the !! throws if
        // that view carries no data binding.
        binding = DataBindingUtil.bind<FragmentRegistrationBinding>(requireView())!!
        with(binding) {
            this.viewModel = this@RegistrationFragment.viewModel
            listOf(etName, etLastName, etPhoneNumber, tvPhoneExtensionSelector).forEach {
                it.addTextChangedListener(
                    FormTextWatcher(this@RegistrationFragment)
                )
            }
            newsletterCheckbox.setOnClickListener(ButtonClickListener(this@RegistrationFragment, 0))
            registerButton.setOnClickListener(ButtonClickListener(this@RegistrationFragment, 1))
            tvTerms.movementMethod = LinkMovementMethod.getInstance()
            tvPhoneExtensionSelector.setOnClickListener(ButtonClickListener(this@RegistrationFragment, 2))
            // Stores the password validation flag as isSubmitted, then recomputes whole-form
            // validity.
            passwordInput.setValidationListener {
                this@RegistrationFragment.viewModel.isSubmitted = it
                this@RegistrationFragment.viewModel.isAllInputValidLiveData.value =
                    this@RegistrationFragment.viewModel.isFormValid()
            }
        }
        viewModel.phoneExtension.observe(viewLifecycleOwner) { binding.tvPhoneExtensionSelector.text = it.shortName }
        viewModel.mailAddress = navArgs.mailAddress
        viewModel.loadPhoneExtensionFromDataStore()
        // Attached last, once binding has been assigned; PhoneHintFocusListener removes it after
        // the first focus gain.
        binding.etPhoneNumber.setOnFocusChangeListener(PhoneHintFocusListener(this))
    }
}
