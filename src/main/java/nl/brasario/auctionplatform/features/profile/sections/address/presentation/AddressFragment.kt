/*
 * Binds the address form to two view models: the profile's, shared across the profile graph, and
 * an address one owned by the parent fragment. The profile's saved address seeds the address view
 * model once; after that the inputs and the view model feed each other, and a typing pause
 * triggers the street and city lookup. Saving runs through the address view model, whose saved
 * event writes the new address back into the profile.
 */
package nl.brasario.auctionplatform.features.profile.sections.address.presentation

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.navigation.navGraphViewModels
import base.BaseFragment
import com.brasario.models.common.address.Address
import com.brasario.models.user.profile.UserProfile
import databinding.fills
import livedata.LiveDataObserver
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.profile.presentation.ProfileViewModel
import state.Resource
import text.UiText

/**
 * The delivery address section of the profile: a Dutch postal code and house number fill in the
 * street and city; the address is saved on the back end.
 */
class AddressFragment : BaseFragment(R.layout.fragment_address) {
    /**
     * Scoped to the profileGraph navigation graph, so every screen in that graph shares one
     * instance, built by this fragment's default factory.
     */
    private val profileViewModel by navGraphViewModels<ProfileViewModel>(R.id.profileGraph) {
        defaultViewModelProviderFactory
    }

    /**
     * Owned by the profile screen, so what is typed outlives this fragment's view.
     */
    val viewModel by viewModels<AddressViewModel>({ requireParentFragment() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val country = view.requireViewById<Spinner>(R.id.country)
        val countryError = view.requireViewById<TextView>(R.id.country_error)
        val save = view.requireViewById<Button>(R.id.save_address)
        // Maps each input's view id to its value and error LiveData, so the loop below wires all
        // four text fields in the same way.
        val fields = mapOf(
            R.id.postal_code to (viewModel.postalCode to viewModel.postalCodeError),
            R.id.house_number to (viewModel.houseNumber to viewModel.houseNumberError),
            R.id.street to (viewModel.street to viewModel.streetError),
            R.id.city to (viewModel.city to viewModel.cityError),
        )

        // The profile's address is the saved state, set before any field reaches the view model.
        profileViewModel.profileState.observe(viewLifecycleOwner) { state ->
            val profile = (state as? Resource)?.data as? UserProfile ?: return@observe
            // editedAddress is null only before the first seeding, so later profile emissions
            // (such as the one after saving) and a recreated view never overwrite what the user
            // typed.
            if (viewModel.editedAddress.value == null) {
                val saved = profile.address ?: Address()
                viewModel.originalAddress = saved
                viewModel.editedAddress.value = saved
                viewModel.postalCode.value = saved.postalCode
                viewModel.houseNumber.value = saved.houseNumber
                viewModel.street.value = saved.street
                viewModel.city.value = saved.city
                // With no saved country, the view model's country keeps whatever value it already
                // had.
                saved.country?.let { viewModel.country.value = it }
            }
        }
        fields.forEach { (id, field) ->
            val (value: MutableLiveData<String>, error: MutableLiveData<UiText<*>>) = field
            val input = view.requireViewById<EditText>(id)
            value.fills(input, viewLifecycleOwner)
            // Comparing first keeps text that already matches the LiveData from being set again,
            // which would notify its observers a second time.
            input.doAfterTextChanged { if (value.value.orEmpty() != it.toString()) value.value = it.toString() }
            // A null error clears the field's error mark.
            error.observe(viewLifecycleOwner) { input.error = it?.text(requireContext()) }
        }
        viewModel.countries.observe(viewLifecycleOwner) { countries ->
            country.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, countries.map { it.name })
            // indexOf gives -1 when the stored country is null or not in the list, and then the
            // first entry is selected.
            country.setSelection(countries.indexOf(viewModel.country.value).coerceAtLeast(0))
            country.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Writes only on a real change, so reporting the country that is already
                    // stored does not set it again.
                    if (viewModel.country.value != countries[position]) viewModel.country.value = countries[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }
        }
        // The country cannot be changed while the view model is loading.
        viewModel.isLoading.observe(viewLifecycleOwner) { country.isEnabled = !it }
        viewModel.countryError.observe(viewLifecycleOwner) { countryError.text = it?.text(requireContext()) }
        // A pause after typing looks up the street and city.
        viewModel.debouncedInput.observe(viewLifecycleOwner) { viewModel.lookUpStreetAndCity() }
        // The save button shows only when there are edits, and is enabled only when they can be
        // submitted.
        viewModel.hasChanges.observe(viewLifecycleOwner) { save.isVisible = it }
        viewModel.canSubmit.observe(viewLifecycleOwner) { save.isEnabled = it }
        save.setOnClickListener { viewModel.saveAddress() }

        // Copies the saved address into the shared profile, so other screens in the profile graph
        // see it without a reload.
        viewModel.addressSavedEvent.observe(viewLifecycleOwner, LiveDataObserver { saved: Address ->
            profileViewModel.updateProfile { (it as UserProfile).copy(address = saved) }
        })
        // The event carries a string resource id, which the toast shows.
        viewModel.toastEvent.observe(viewLifecycleOwner, LiveDataObserver { message: Int ->
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        })
    }
}
