/*
 * Holds the editable personal info record and its validation state for the screen. The record
 * lives in personalInfoLiveData and changes only by being replaced with copies. Name text arrives
 * through two mediator sources, and gender arrives through setGender. showSaveButtonLiveData
 * compares each new record with the saved one. The error holders and saveResult are written by the
 * click listener.
 */
package nl.brasario.auctionplatform.features.profile.sections.personalinfo.presentation

import event.Event
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.brasario.models.user.profile.Gender
import com.brasario.models.user.profile.personalinfo.PersonalInfo
import loading.LoadingIndicator
import nl.brasario.auctionplatform.core.BaseLoadingViewModel
import nl.brasario.auctionplatform.features.profile.sections.personalinfo.usecase.UpdatePersonalInfoUseCase
import result.UpdateResult
import text.ResOrString

class PersonalInfoViewModel(
    val useCase: UpdatePersonalInfoUseCase,
    val loadingIndicator: LoadingIndicator,
) : BaseLoadingViewModel() {

    /**
     * The saved personal data that edits are compared with; the screen sets it when it loads or
     * saves them.
     */
    var personalInfo: PersonalInfo? = null
    /**
     * Must hold an initial record before edits count, because the name sources and setGender only
     * copy an existing value.
     */
    val personalInfoLiveData = MediatorLiveData<PersonalInfo>()

    /**
     * Emits the info when it differs from personalInfo and null when equal.
     */
    val showSaveButtonLiveData = personalInfoLiveData.map {
        // Compares with equality, so typing a name and deleting back to the saved one yields null
        // again. Changing personalInfo alone does not re-emit; this runs only when the record
        // changes.
        if (it != personalInfo) it else null
    }

    val saveResult = MutableLiveData<Event<UpdateResult>>()

    val firstNameLiveData = MediatorLiveData<String>()

    val lastNameLiveData = MediatorLiveData<String>()

    val saveState = MutableLiveData<Int>()

    val firstNameError = MutableLiveData<ResOrString?>()
    val lastNameError = MutableLiveData<ResOrString?>()
    val dateOfBirthError = MutableLiveData<ResOrString?>()
    val genderError = MutableLiveData<ResOrString?>()
    val saveError = MutableLiveData<ResOrString?>()

    init {
        // A name typed while no record is loaded is dropped.
        personalInfoLiveData.addSource(firstNameLiveData) { newFirstName ->
            personalInfoLiveData.value?.copy(firstName = newFirstName)
                ?.let { personalInfoLiveData.setValue(it) }
        }
        personalInfoLiveData.addSource(lastNameLiveData) { newLastName ->
            personalInfoLiveData.value?.copy(lastName = newLastName)
                ?.let { personalInfoLiveData.setValue(it) }
        }
    }

    fun setGender(newGender: Gender) {
        val personalInfo = personalInfoLiveData.value
        // Skips the update when the gender is unchanged, so observers get no duplicate record.
        if (personalInfo?.gender != newGender) {
            personalInfoLiveData.value = personalInfoLiveData.value?.copy(gender = newGender)
        }
    }
}
