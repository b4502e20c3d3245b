package nl.brasario.auctionplatform.features.maintenance.presentation

import androidx.lifecycle.asLiveData
import base.BaseViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import maintenance.MaintenanceRepository

class MaintenanceViewModel(
    repository: MaintenanceRepository,
) : BaseViewModel() {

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
