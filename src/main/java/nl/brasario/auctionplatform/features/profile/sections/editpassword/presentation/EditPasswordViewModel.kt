/*
 * Keeps the edit-password form state and runs the password update. showSaveButtonLiveData is
 * recomputed whenever password or newPassword changes, and it is true only when both are
 * non-empty. updatePassword feeds the use case's flow into updateRequest through collectLoading,
 * then reads the value left there. A Resource resets the form and emits successEvent, while a
 * Failure becomes either an input error or a generic message. Editing password clears
 * updateRequest through an observer that is registered forever and removed in onCleared.
 */
package nl.brasario.auctionplatform.features.profile.sections.editpassword.presentation

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import event.Event
import kotlinx.coroutines.launch
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.auctiondetail.usecase.refusal
import retrofit2.HttpException
import state.Failure
import state.Resource
import loading.LoadingIndicator
import nl.brasario.auctionplatform.core.BaseLoadingViewModel
import nl.brasario.auctionplatform.features.profile.sections.editpassword.usecase.UpdatePasswordUseCase
import text.DialogPlainText
import text.DialogText

class EditPasswordViewModel(
    private val updatePasswordUseCase: UpdatePasswordUseCase,
    private val loadingIndicator: LoadingIndicator,
) : BaseLoadingViewModel() {
    val password = MutableLiveData<String>()
    val newPassword = MutableLiveData<String>()

    internal var isValid = false

    val showSaveButtonLiveData = MediatorLiveData<Boolean>()

    fun reset() {
        password.value = ""
        updateRequest.value = null
        newPassword.value = ""
        errorMessage.value = Event(null)
        isValid = false
        clearPasswordEvent.value = Event(Unit)
    }

    /**
     * For example, password "abc" with newPassword null or "" gives false.
     */
    private fun checkIfSaveButtonShouldBeVisible() {
        val notEmptyPassword = !password.value.isNullOrEmpty()
        val notEmptyNewPassword = !newPassword.value.isNullOrEmpty()
        showSaveButtonLiveData.value = notEmptyPassword && notEmptyNewPassword
    }

    init {
        showSaveButtonLiveData.addSource(password) { checkIfSaveButtonShouldBeVisible() }
        showSaveButtonLiveData.addSource(newPassword) { checkIfSaveButtonShouldBeVisible() }
    }

    /**
     * Holds the last request state. The save listener ignores clicks while it is non-null, so
     * after a Failure another attempt needs an edit to password, which nulls it, or a reset.
     */
    val updateRequest = MutableLiveData<Any?>()

    val errorMessage = MutableLiveData<Event<DialogText?>>()

    val messageResId = MutableLiveData<Event<Int>>()
    val successEvent = MutableLiveData<Event<Unit>>()

    val clearPasswordEvent = MutableLiveData<Event<Unit>>()

    private val passwordObserver =
        Observer<String> {
            updateRequest.value = null
        }

    init {
        password.observeForever(passwordObserver)
    }

    fun updatePassword(
        currentPassword: String,
        newPassword: String,
    ) {
        // The when below runs once collectFlow returns, and it reads whatever collectLoading last
        // stored in updateRequest.
        viewModelScope.launch {
            updatePasswordUseCase.invoke(currentPassword, newPassword).collectFlow {
                collectLoading(loadingIndicator, it) {
                    updateRequest
                }
            }
            // A refusal shows at the new password; any other failure as a message.
            when (val result = updateRequest.value) {
                is Resource<*> -> {
                    reset()
                    successEvent.value = Event(Unit)
                }
                is Failure -> (result.error as? HttpException)?.refusal()
                    ?.let { errorMessage.value = Event(DialogPlainText(it)) }
                    ?: run { messageResId.value = Event(R.string.all_genericError) }
            }
        }
    }

    /**
     * observeForever has no lifecycle owner, so the observer must be detached here by hand.
     */
    override fun onCleared() {
        super.onCleared()
        password.removeObserver(passwordObserver)
    }
}
