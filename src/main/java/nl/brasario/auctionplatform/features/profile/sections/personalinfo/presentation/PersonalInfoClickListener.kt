/*
 * Opens the birth date picker or runs the save, using the fragment's view model as shared state.
 * The picker opens at a date chosen from the stored birth date, allows only days at least 18 years
 * back, and hands the chosen day to the fragment. The save reads the edited record from the view
 * model and writes field errors to its error live data. Only when every error holder is empty does
 * it launch the update, then post the result on saveResult.
 */
package nl.brasario.auctionplatform.features.profile.sections.personalinfo.presentation

import event.Event
import android.view.View
import androidx.lifecycle.viewModelScope
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import kotlinx.coroutines.launch
import text.ResOrString
import java.util.Calendar
import java.util.Date

/**
 * Click listener of the personal info screen: [KIND_BIRTH_DATE] opens the birth date picker,
 * any other [kind] validates the entered data and saves it.
 */
class PersonalInfoClickListener(
    private val fragment: PersonalInfoFragment,
    private val kind: Int,
) : View.OnClickListener {

    companion object {
        const val KIND_BIRTH_DATE = 0
    }

    override fun onClick(v: View?) {
        when (kind) {
            KIND_BIRTH_DATE -> showBirthDatePicker(fragment)
            else -> saveChanges(fragment)
        }
    }

    private fun showBirthDatePicker(f: PersonalInfoFragment) {
        // This is the latest allowed birth date: today moved back 18 years, keeping month and day.
        val minMemberAge = Calendar.getInstance().apply {
            add(Calendar.YEAR, -18)
        }

        val selectedDate = Calendar.getInstance()
        val currentDateOfBirth =
            f.viewModel.personalInfoLiveData.value?.dateOfBirth
        // The picker opens thirty years before today when no date is stored or the stored date is
        // not at least 18 years back; otherwise it opens at the stored date.
        if (currentDateOfBirth == null || currentDateOfBirth.time >= minMemberAge.timeInMillis) {
            selectedDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR) - 30)
        } else {
            selectedDate.time = currentDateOfBirth
        }

        // setEnd limits the shown months to the limit, and the validator blocks days after it.
        val picker = MaterialDatePicker.Builder.datePicker()
            .setCalendarConstraints(
                CalendarConstraints.Builder()
                    .setOpenAt(selectedDate.timeInMillis)
                    .setEnd(minMemberAge.timeInMillis)
                    .setValidator(DateValidatorPointBackward.before(minMemberAge.timeInMillis))
                    .build()
            )
            .build()
            .apply {
                // The picker reports the chosen day in UTC milliseconds, which is wrapped in a
                // Date for the fragment.
                addOnPositiveButtonClickListener { millis ->
                    f.onDateOfBirthChange(Date(millis))
                }
            }

        picker.show(f.childFragmentManager, null)
    }

    private fun saveChanges(f: PersonalInfoFragment) {
        val vm = f.viewModel
        // Nothing is checked or saved until the view model holds a record.
        val info = vm.personalInfoLiveData.value ?: return

        // Names need at least three characters; the numbers are string resource ids.
        if (info.firstName.length < 3) {
            vm.firstNameError.value = ResOrString(2132083704)
        }
        if (info.lastName.length < 3) {
            vm.lastNameError.value = ResOrString(2132083707)
        }
        if (info.gender == null) {
            vm.genderError.value = ResOrString(2132083713)
        }
        if (info.dateOfBirth == null) {
            vm.dateOfBirthError.value = ResOrString(2132083712)
        }

        // The checks above have already written their errors, so a failure found in this call
        // blocks the save. saveError must also be empty, though this method never sets it.
        if (vm.firstNameError.value == null &&
            vm.lastNameError.value == null &&
            vm.dateOfBirthError.value == null &&
            vm.genderError.value == null &&
            vm.saveError.value == null
        ) {
            // update suspends, so it runs in the view model's scope, which is cancelled when the
            // view model is cleared. Its result is wrapped in an Event before it is set on
            // saveResult.
            vm.viewModelScope.launch {
                vm.saveResult.value = Event(vm.useCase.update(info))
            }
        }
    }
}
