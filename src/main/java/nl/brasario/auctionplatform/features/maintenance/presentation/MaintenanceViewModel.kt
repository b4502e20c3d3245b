package nl.brasario.auctionplatform.features.maintenance.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import maintenance.MaintenanceRepository
import nl.brasario.auctionplatform.features.maintenance.model.BackoffResult
import nl.brasario.auctionplatform.features.maintenance.usecase.ExponentialBackoffUseCase

class MaintenanceViewModel(
    repository: MaintenanceRepository,
    private val backoffUseCase: ExponentialBackoffUseCase,
) : BaseViewModel() {
    val backoffResult = MutableLiveData<BackoffResult>()

    private var backoff: Job? = null

    /**
     * Asks the back end again and again, with growing pauses, until its maintenance is over; a
     * new start replaces a running one.
     */
    fun startBackoff() {
        backoff?.cancel()
        backoff = viewModelScope.launch {
            backoffUseCase.getBackoffResultFlow().collect { backoffResult.value = it }
        }
    }

    /**
     * The repository is called on each collection, which starts when the LiveData gains an active
     * observer.
     */
    val state = flow {
        emit(repository.getMaintenance())
    }.catch {
        // A failed check leaves the state without a value
    }.asLiveData()
}
