/*
 * Bottom sheet confirming that an account was deleted, with a message built from the email passed
 * as a navigation argument. onCreateView inflates the data-bound layout and must run before
 * onViewCreated, which wires both buttons to close the sheet.
 */
package nl.brasario.auctionplatform.features.deleteaccount.presentation

import databinding.SheetAccountDeletedBinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.navArgs

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import nl.brasario.auctionplatform.R

class AccountDeletedSheet : BottomSheetDialogFragment() {

  /**
   * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
   */
  private lateinit var binding: SheetAccountDeletedBinding

  private val args: AccountDeletedSheetArgs by navArgs()

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View {
    binding = DataBindingUtil.inflate(inflater, R.layout.sheet_account_deleted, container, false)
    isCancelable = true

    // Ties binding updates to the view's lifecycle rather than the fragment's.
    binding.lifecycleOwner = viewLifecycleOwner

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Close uses dismissAllowingStateLoss, which still dismisses after the host has saved its
    // state.
    binding.closeButton.setOnClickListener { dismissAllowingStateLoss() }

    binding.okButton.setOnClickListener { dismiss() }
    // The message is formatted with the navigation argument email.
    binding.message.text = getString(R.string.account_deleted_message, args.email)
  }

}
