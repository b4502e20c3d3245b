package nl.brasario.auctionplatform.features.profile.sections.personalinfo.presentation

import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.navigation.navGraphViewModels
import base.BaseFragment
import com.brasario.models.user.profile.Gender
import com.brasario.models.user.profile.UserProfile
import com.brasario.models.user.profile.personalinfo.PersonalInfo
import java.util.Date
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.profile.presentation.ProfileViewModel
import result.GenericError
import result.Success
import result.ValidationError
import state.Resource
import text.ResOrString

/**
 * The personal data section of the profile: names, gender and date of birth, saved on the back end.
 */
class PersonalInfoFragment : BaseFragment(R.layout.fragment_personal_info) {
    private val profileViewModel by navGraphViewModels<ProfileViewModel>(R.id.profileGraph) {
        defaultViewModelProviderFactory
    }

    /**
     * Owned by the profile screen, so what is typed outlives this fragment's view.
     */
    val viewModel by viewModels<PersonalInfoViewModel>({ requireParentFragment() })

    private val genders = mapOf(R.id.gender_male to Gender.MALE, R.id.gender_female to Gender.FEMALE, R.id.gender_other to Gender.OTHER)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val firstName = view.requireViewById<EditText>(R.id.first_name)
        val lastName = view.requireViewById<EditText>(R.id.last_name)
        val genderGroup = view.requireViewById<RadioGroup>(R.id.gender_group)
        val dateOfBirth = view.requireViewById<Button>(R.id.date_of_birth)
        val error = view.requireViewById<TextView>(R.id.personal_info_error)
        val save = view.requireViewById<Button>(R.id.save_personal_info)

        profileViewModel.profileState.observe(viewLifecycleOwner) { state ->
            val profile = (state as? Resource)?.data as? UserProfile ?: return@observe
            if (viewModel.personalInfoLiveData.value == null) {
                viewModel.personalInfo = PersonalInfo(profile.firstName, profile.lastName, profile.gender, profile.dateOfBirth)
                viewModel.personalInfoLiveData.value = viewModel.personalInfo
            }
        }
        viewModel.personalInfoLiveData.observe(viewLifecycleOwner) { info ->
            if (firstName.text.toString() != info.firstName) firstName.setText(info.firstName)
            if (lastName.text.toString() != info.lastName) lastName.setText(info.lastName)
            genders.entries.firstOrNull { it.value == info.gender }?.let { genderGroup.check(it.key) }
            dateOfBirth.text = info.dateOfBirth?.let { getString(R.string.personalInfo_dateOfBirth, DateFormat.getDateFormat(requireContext()).format(it)) }
                ?: getString(R.string.personalInfo_chooseDateOfBirth)
            // Any change clears the errors of the last save.
            listOf(viewModel.firstNameError, viewModel.lastNameError, viewModel.dateOfBirthError, viewModel.genderError, viewModel.saveError)
                .forEach { it.value = null }
        }
        firstName.doAfterTextChanged { viewModel.firstNameLiveData.value = it.toString() }
        lastName.doAfterTextChanged { viewModel.lastNameLiveData.value = it.toString() }
        genderGroup.setOnCheckedChangeListener { _, checkedId -> genders[checkedId]?.let(viewModel::setGender) }
        dateOfBirth.setOnClickListener(PersonalInfoClickListener(this, PersonalInfoClickListener.KIND_BIRTH_DATE))
        save.setOnClickListener(PersonalInfoClickListener(this, 1))

        viewModel.showSaveButtonLiveData.observe(viewLifecycleOwner) { save.isVisible = it != null }
        viewModel.firstNameError.observe(viewLifecycleOwner) { firstName.error = it?.resolve(requireContext()) }
        viewModel.lastNameError.observe(viewLifecycleOwner) { lastName.error = it?.resolve(requireContext()) }
        val otherErrors = listOf(viewModel.genderError, viewModel.dateOfBirthError, viewModel.saveError)
        otherErrors.forEach { errors ->
            errors.observe(viewLifecycleOwner) {
                error.text = otherErrors.mapNotNull { it.value?.resolve(requireContext()) }.joinToString("\n")
            }
        }

        // Handled once: a rebuilt view doesn't apply the same save to the profile again.
        viewModel.saveResult.observe(viewLifecycleOwner) { event ->
            when (val result = event.getContentIfNotHandled()) {
                is Success -> {
                    val saved = viewModel.personalInfoLiveData.value ?: return@observe
                    // The saved data is the new starting point, and the profile screen shows it.
                    viewModel.personalInfo = saved
                    viewModel.personalInfoLiveData.value = saved
                    profileViewModel.updateProfile {
                        (it as UserProfile).copy(firstName = saved.firstName, lastName = saved.lastName, gender = saved.gender, dateOfBirth = saved.dateOfBirth)
                    }
                }
                is ValidationError -> {
                    result.firstName?.let { viewModel.firstNameError.value = ResOrString(it) }
                    result.lastName?.let { viewModel.lastNameError.value = ResOrString(it) }
                    result.dateOfBirth?.let { viewModel.dateOfBirthError.value = ResOrString(it) }
                }
                // A refusal without field messages joins none, which says nothing.
                is GenericError -> viewModel.saveError.value =
                    result.errorMessage?.takeIf { it.isNotEmpty() }?.let(::ResOrString) ?: ResOrString(R.string.all_genericError)
                null -> Unit
            }
        }
    }

    fun onDateOfBirthChange(date: Date) {
        viewModel.personalInfoLiveData.value = viewModel.personalInfoLiveData.value?.copy(dateOfBirth = date)
    }
}
