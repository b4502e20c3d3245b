/*
 * Watches the SMS code input and publishes whether exactly four characters are present. It submits
 * the code through the fragment's view model.
 */
package phoneverify

import android.text.Editable
import android.text.TextWatcher
import databinding.PhoneVerifyFragmentBinding
import nl.brasario.auctionplatform.features.phoneverify.presentation.PhoneVerifyFragment
import views.ChildViews

class PhoneVerifyTextWatcher(
    val fragment: PhoneVerifyFragment,
    val binding: PhoneVerifyFragmentBinding
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // intentionally left empty
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // intentionally left empty
    }

    /**
     * isCodeComplete is posted after every edit and is true only at length 4. For example, a fifth
     * character flips it back to false.
     */
    override fun afterTextChanged(editable: Editable?) {
        val code = editable.toString()
        fragment.viewModel.isCodeComplete.postValue(code.length == 4)
        // A four-character code is submitted unless a verification is already running.
        if (code.length == 4 && !fragment.viewModel.isVerifying) {
            fragment.viewModel.sendVerificationCode(code)
            // Hides the keyboard only after a submission, not on every complete code.
            ChildViews.hideKeyboard(binding.smsInput)
        }
    }
}
