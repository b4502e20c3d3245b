/*
 * Sheet that shows a loaded user's phone number on its existing-account button and leaves confirm
 * and dismiss handling to subclasses. The view model's user state sets that button's label and
 * supplies its confirm values. setupActions starts the user load and wires the continue button
 * with the caller's own values.
 */
package nl.brasario.auctionplatform.features.phonenumberexists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.databinding.DataBindingUtil
import base.BaseSheetFragment
import dagger.hilt.android.AndroidEntryPoint
import databinding.SheetPhoneNumberExistBinding
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.registration.phonenumberexist.PhoneNumberExistViewModel

@AndroidEntryPoint
abstract class PhoneNumberExistSheet : BaseSheetFragment() {

    abstract fun onConfirm(username: String, country: String)

    abstract fun onDismiss()

    /**
     * Assigned in onCreateView, so calling setupActions before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: SheetPhoneNumberExistBinding

    private val viewModelDelegate by viewModels<PhoneNumberExistViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, 2131624061, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setViewModel(viewModelDelegate)

        binding.closeButton.setOnClickListener { onDismiss()}
        binding.existingAccountButton.setOnClickListener{
            // Does nothing until the view model holds a user state value.
            viewModelDelegate.userState.value?.let {
                onConfirm(it.phoneNumber, it.country)
            }
        }

        // Observing with viewLifecycleOwner stops label updates once the sheet's view is
        // destroyed.
        viewModelDelegate.userState.observe(viewLifecycleOwner) {
            binding.existingAccountButton.text = getString(R.string.phone_number_exists_sheet, it.phoneNumber)
        }
    }

    fun setupActions(phoneNumber: String, country: String, username: String) {
        viewModelDelegate.loadUser(phoneNumber, username)

        // Passes the phone number given here, not the loaded user state, as onConfirm's first
        // argument.
        binding.continueButton.setOnClickListener {
            onConfirm(phoneNumber, country)
        }
    }
}
