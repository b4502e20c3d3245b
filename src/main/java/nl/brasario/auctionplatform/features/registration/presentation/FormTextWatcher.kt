/*
 * One watcher serves all the registration fields: after an edit in any of them it copies the name,
 * last name and phone fields into the view model's LiveData, writing only those whose text
 * differs, then asks the view model to start its save job.
 */
package nl.brasario.auctionplatform.features.registration.presentation

import android.text.Editable
import android.text.TextWatcher

/**
 * Hands what the form's fields hold to the view model, which checks it and keeps it.
 */
class FormTextWatcher(private val fragment: RegistrationFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        val binding = fragment.binding
        val viewModel = fragment.viewModel
        listOf(
            viewModel.nameTextLiveData to binding.etName,
            viewModel.lastNameTextLiveData to binding.etLastName,
            viewModel.phoneTextLiveData to binding.etPhoneNumber,
        ).forEach { (liveData, field) ->
            val text = field.text.toString()
            // A null value counts as empty, so an untouched empty field leaves a null LiveData
            // alone and sends its observers nothing.
            if (liveData.value.orEmpty() != text) liveData.value = text
        }
        viewModel.triggerSaveRegistrationJob()
    }
}
