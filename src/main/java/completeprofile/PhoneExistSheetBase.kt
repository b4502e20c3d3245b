/*
 * A bottom sheet base whose subclasses decide what signing in to the other account and taking the
 * number over do. onCreateView must run before setUpViews, which fills the texts from the given
 * account and number and wires the three buttons.
 */
package completeprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import base.BaseSheetFragment
import databinding.SheetPhoneNumberExistBinding
import nl.brasario.auctionplatform.R

/**
 * Tells the user that the phone number belongs to another account: signing in to that account, or
 * taking the number over.
 */
abstract class PhoneExistSheetBase : BaseSheetFragment() {
    /**
     * Set in onCreateView; reading it before then throws, as it is lateinit.
     */
    lateinit var binding: SheetPhoneNumberExistBinding

    abstract fun navigateToLogin(mailAddress: String?, tokenizedEmail: String?)

    abstract fun savePhoneNumber()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The attach flag is false because the fragment machinery adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_phone_number_exist, container, false)
        return binding.root
    }

    fun setUpViews(mailAddress: String?, tokenizedEmail: String?, phoneNumber: String?) {
        binding.message.text = getString(R.string.phone_number_exists_message, mailAddress)
        binding.existingAccountButton.text = getString(R.string.phone_number_exists_sign_in, mailAddress)
        binding.existingAccountButton.setOnClickListener { navigateToLogin(mailAddress, tokenizedEmail) }
        binding.continueButton.text = getString(R.string.phone_number_exists_sheet, phoneNumber)
        // The subclass's save runs before dismiss, so it is called while the sheet is still shown.
        binding.continueButton.setOnClickListener {
            savePhoneNumber()
            dismiss()
        }
        binding.closeButton.setOnClickListener { dismiss() }
    }
}
